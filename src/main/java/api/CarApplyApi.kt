/*
 * Writes and reads a document's car-use flow data through two Retrofit calls that share
 * UpdateCarFlowInfoModel as payload and result.
 */
package api

import com.valdavo.m2.network.models.car.UpdateCarFlowInfoModel
import com.valdavo.m2.network.models.common.CustomOperationResult
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface CarApplyApi {

    /**
     * 更新用车流程信息数据
     * @param model UpdateCarFlowInfoModel
     * @return
     */
    @POST("v1/CarManage/UpdateCarApplyUseFlowData")
    fun updateCarApplyUseFlowData(@Body model: UpdateCarFlowInfoModel): Observable<CustomOperationResult>

    /**
     * The result is keyed by docId and is the same model type that updateCarApplyUseFlowData
     * posts.
     */
    @GET("v1/CarManage/GetCarApplyUseFlowData")
    fun getCarApplyUseFlowData(@Query("docId") docId: Int): Observable<UpdateCarFlowInfoModel>
}
