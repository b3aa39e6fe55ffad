/*
 * Reads a flow document's opinions and the edit history of those opinions, both as paged results.
 * It also posts an opinion edit, answered only with a CustomOperationResult.
 */
package api

import com.valdavo.m2.network.models.common.CustomOperationResult
import com.valdavo.m2.network.models.common.PagedQueryResponseModel
import com.valdavo.m2.network.models.flow.FlowOpinionModel
import com.valdavo.m2.network.models.flow.FlowOpinionRepairModel
import com.valdavo.m2.network.models.flow.FlowRepairOpinionModel
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * getOpinionList's flowId argument is sent under the DocId query name, the same name
 * getOpinionRepairList uses. The repair list also narrows its results by DocStepId, so both ids
 * must be supplied.
 */
interface FlowOpinionApi {
    /**
     * 修改意见
     * @param body FlowRepairOpinionModel
     * @return
     */
    @POST("v1/Flow/RepairOpinion")
    fun repairOpinion(@Body body: FlowRepairOpinionModel): Observable<CustomOperationResult>

    /**
     * 获取流程意见修改列表
     * @param docId Int
     * @return
     */
    @GET("v1/Flow/OpinionRepairList")
    fun getOpinionRepairList(@Query("DocId") docId: Int, @Query("DocStepId") docStepId: Int): Observable<PagedQueryResponseModel<FlowOpinionRepairModel>>

    /**
     * 获取意见列表
     * @param flowId Int
     * @return PagedQueryResponseModel<FlowOpinionModel>
     */
    @GET("v1/Flow/OpinionList")
    fun getOpinionList(@Query("DocId") flowId: Int): Observable<PagedQueryResponseModel<FlowOpinionModel>>
}
