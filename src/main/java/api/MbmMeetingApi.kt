/*
 * Sends paperless-meeting feedback as one POST with an MbmMeetZongData body, answered with a
 * CustomOperationResult.
 */
package api

import com.valdavo.m2.network.models.common.CustomOperationResult
import com.valdavo.m2.network.models.mbmMeeting.MbmMeetZongData
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

interface MbmMeetingApi {

    /**
     * 无纸化会议问题反馈
     * @param model MbmMeetZongData
     * @return CustomOperationResult
     */
    @POST("v1/MbmMeeting/SaveMbmMeetZongData")
    fun saveMbmMeetZongData(@Body model: MbmMeetZongData): Observable<CustomOperationResult>
}
