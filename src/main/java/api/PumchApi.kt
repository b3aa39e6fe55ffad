/*
 * Groups parameterless GETs under v1/Pumch, each returning a CustomOperationResult. One reads an
 * add-up message, and the others check whether flows, forum posts, schedules or meetings may be
 * added.
 */
package api

import com.valdavo.m2.network.models.common.CustomOperationResult
import io.reactivex.Observable
import retrofit2.http.GET

interface PumchApi {

    /**
     * 获取加班补卡信息
     * @return CustomOperationResult
     */
    @GET("v1/Pumch/AddUpMessage")
    fun getAddUpMessage(): Observable<CustomOperationResult>

    /**
     * Method names differ from their paths: checkStartFlow calls AddUpFlow, and canAddForum calls
     * AddUpForum.
     */
    @GET("v1/Pumch/AddUpFlow")
    fun checkStartFlow(): Observable<CustomOperationResult>

    @GET("v1/Pumch/AddUpForum")
    fun canAddForum(): Observable<CustomOperationResult>

    @GET("v1/Pumch/AddUpSchedule")
    fun checkAddSchedule(): Observable<CustomOperationResult>

    @GET("v1/Pumch/AddUpMeeting")
    fun checkMeetingPermission(): Observable<CustomOperationResult>
}
