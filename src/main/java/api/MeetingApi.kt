package api

import com.valdavo.m2.network.models.common.CustomOperationResult
import com.valdavo.m2.network.models.common.PagedQueryResponseModel
import com.valdavo.m2.network.models.meeting.MtCalendarListItem
import com.valdavo.m2.network.models.meeting.MtCalendarModel
import com.valdavo.m2.network.models.meeting.MtCancelBody
import com.valdavo.m2.network.models.meeting.MtLeadership
import com.valdavo.m2.network.models.meeting.MtRoomResModel
import com.valdavo.m2.network.models.meeting.MtRoomSearchModel
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * getIdleRoom takes a date range and a head count. searchMyMeeting pages by lastId, a meeting ID,
 * rather than by page number. Its searchText switches the mode: an empty string gives this week,
 * and a date-time string gives meetings within three days of that time. Query names go out in
 * forms such as StartDate and PageSize.
 */
interface MeetingApi {

    /**
     * 取会议纪要（领导就位）
     * @return PagedQueryResponseModel<MtLeadership>
     */
    @GET("v1/Meeting/GetMeetLeadership")
    fun getMeetLeadership(): Observable<PagedQueryResponseModel<MtLeadership>>

    /**
     * 取会议室（日程表）
     * @param roomId Int
     * @return PagedQueryResponseModel<MtRoomResModel>
     */
    @GET("v1/Meeting/GetMeetRoomRes")
    fun getMeetRoomRes(@Query("roomId") roomId: Int): Observable<PagedQueryResponseModel<MtRoomResModel>>

    /**
     * 取可用会议室
     * @param startDate String
     * @param endDate String
     * @param userCount Int
     * @return MtRoomSearchModel
     */
    @GET("v1/Meeting/GetIdleRoom")
    fun getIdleRoom(@Query("StartDate") startDate: String, @Query("EndDate") endDate: String, @Query("UserCount") userCount: Int): Observable<MtRoomSearchModel>

    /**
     * 取消会议
     * @param body MtCancelBody
     * @return CustomOperationResult
     */
    @POST("v1/Meeting/CancelMeet")
    fun cancelMeet(@Body body: MtCancelBody): Observable<CustomOperationResult>

    /**
     * searchtext = "" 默认返回环比本周会议列表
     *            = "下周" 环比下周会议列表
     *            = "上周" 环比上周会议列表
     *            = "2018年3月12日17:00" 查询距离条件的3天会议内容
     *            = "会议主题" 查询包含关键字的会议
     * @param searchText String 查询文本
     * @param pageSize Int 每页行数
     * @param lastId Int 会议ID
     * @return PagedQueryResponseModel<MtCalendarListItem>
     */
    @GET("v1/Meeting/SearchMyMeeting")
    fun searchMyMeeting(@Query("SearchText") searchText: String, @Query("PageSize") pageSize: Int, @Query("LastId") lastId: Int): Observable<PagedQueryResponseModel<MtCalendarListItem>>

    /**
     * 获会议安排列表
     * @param startDate String 开始时间
     * @param endDate String 结束时间
     * @return PagedQueryResponseModel<MtCalendarModel>
     */
    @GET("v1/Meeting/MtCalendar")
    fun getMtCalendar(@Query("StartDate") startDate: String, @Query("EndDate") endDate: String): Observable<PagedQueryResponseModel<MtCalendarModel>>
}
