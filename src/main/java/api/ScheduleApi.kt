/*
 * Retrofit service for schedule endpoints, each returned as an RxJava Observable: one fetches a
 * schedule's details with its ID sent as a query parameter, and the other posts a
 * ScheduleAddUpModel as the request body.
 */
package api

import com.valdavo.m2.network.models.common.CustomOperationResult
import com.valdavo.m2.network.models.schedule.ScheduleAddUpModel
import com.valdavo.m2.network.models.schedule.ScheduleItem
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ScheduleApi {
    @GET("v1/Schedule/GetScheduleDetails")
    fun getScheduleDetails(@Query("ScheduleID") id: Int): Observable<ScheduleItem>

    @POST("v1/Schedule/AddUp")
    fun addUp(@Body model: ScheduleAddUpModel): Observable<CustomOperationResult>
}
