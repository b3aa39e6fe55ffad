/*
 * Reads push message categories and pages through the messages of one mode, filtered by read state
 * and search text.
 */
package api

import com.valdavo.m2.network.models.common.PagedQueryResponseModel
import com.valdavo.m2.network.models.push.Notification
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface PushNotificationApi {

    /**
     * GetMessageClassification
     * @return List<Notification>
     */
    @GET("v1/PushNotification/GetMessageClassification")
    fun getMessageClassification(): Observable<List<Notification>>

    /**
     * The Kotlin parameter read is sent under the query name type. Paging uses lastId with
     * PageSize, not a page number.
     */
    @GET("v1/PushNotification/GetMessageList")
    fun getMessageList(@Query("mode") mode: String,
                       @Query("lastId") lastId: Int,
                       @Query("type") read: Int,
                       @Query("PageSize") pageSize: Int,
                       @Query("searchText") searchText: String
    ): Observable<PagedQueryResponseModel<Notification>>
}
