/*
 * Retrofit service that fetches the duty data for one work unit on a given date, with both values
 * sent as query parameters.
 */
package api

import com.valdavo.m2.network.models.workUnitDuty.WorkUnitDuty
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface WorkUnitDutyApi {
    @GET("v1/HrkqWork/GetHrkqWorkUnitDuty")
    fun getWorkUnitDuty(@Query("workUnitId") workUnitId: Int, @Query("date") date: String
    ): Observable<WorkUnitDuty>
}
