package api

import com.valdavo.m2.network.models.common.PagedQueryResponseModel
import com.valdavo.m2.network.models.flow.AddSignJobData
import com.valdavo.m2.network.models.flow.CossBaseResponse
import com.valdavo.m2.network.models.flow.CossSignModel
import com.valdavo.m2.network.models.flow.FlowListItem
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Paged flow list. flowStatus and flowSortType take the codes listed below; for example,
 * flowStatus 0 lists unhandled items and flowSortType 2 shows the newest first. Retrofit still
 * sends empty strings such as modCode as empty query values; it does not omit them.
 */
interface FlowApi {
    /**
     * 获取流程列表
     * @param searchText String 查询条件
     * @param flowStatus Int -1:全部 0:未处理 1:已处理 2:办结 3发起 4:结束节点 20:我的关注 30:代领
     * @param pageSize Int 每页数量
     * @param currentCount Int 当前页
     * @param modCode String 模块代码，默认传空
     * @param actionCode String  DocStep中的ActionCode 加签查询需传
     * @param notIncludeActionCodes String 不包含在actionCode中的其他actionCode
     * @param flowSortType Int    0：接收时间（默认）   1：紧急程度    2：接收时间（最新的显示在最前面）
     * @param kindId Int  流程种类ID
     * @return PagedQueryResponseModel<FlowListItem>
     */
    @GET("v1/Flow/List")
    fun getFlowList(
        @Query("searchText") searchText: String,
        @Query("flowStatus") flowStatus: Int,
        @Query("pageSize") pageSize: Int,
        @Query("currentCount") currentCount: Int,
        @Query("modCode") modCode: String,
        @Query("actionCode") actionCode: String,
        @Query("notIncludeActionCodes") notIncludeActionCodes: String,
        @Query("flowSortType") flowSortType: Int,
        @Query("kindId") kindId: Int
    ): Observable<PagedQueryResponseModel<FlowListItem>>

    /**
     * cossSign
     * @param model CossSignModel
     * @return CossBaseResponse<AddSignJobData>
     */
    @POST("v1/Flow/CossSign")
    fun cossSign(@Body model: CossSignModel): Observable<CossBaseResponse<AddSignJobData>>
}
