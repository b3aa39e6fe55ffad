/*
 * Covers Mbmp records. getList searches them by text, and getInfo reads one record by id. Paged
 * employee and detail sublists can be filtered by status, with matching status counts. Other calls
 * delete, confirm or export a record. Paged calls take pageIndex and pageSize, and both count
 * calls return DetailStatusCount.
 */
package api

import com.valdavo.m2.network.models.common.CustomOperationResult
import com.valdavo.m2.network.models.common.PagedQueryResponseModel
import com.valdavo.m2.network.models.mbmp.ConfirmModel
import com.valdavo.m2.network.models.mbmp.DeleteModel
import com.valdavo.m2.network.models.mbmp.DetailListModel
import com.valdavo.m2.network.models.mbmp.DetailStatusCount
import com.valdavo.m2.network.models.mbmp.InfoModel
import com.valdavo.m2.network.models.mbmp.ListModel
import com.valdavo.m2.network.models.mbmp.MbmpEmp
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Streaming

interface MbmpApi {
    @GET("v1/Mbmp/info")
    fun getInfo(@Query("id") id: Int): Observable<InfoModel>

    /**
     * getEmpList and getDetailList send the same four query values. For the same id,
     * getEmpStatusCount and getDetailStatusCount return the counts that go with these lists.
     */
    @GET("v1/Mbmp/EmpList")
    fun getEmpList(@Query("id") id: Int, @Query("pageIndex") pageIndex: Int, @Query("pageSize") pageSize: Int, @Query("status") status: Int): Observable<PagedQueryResponseModel<MbmpEmp>>

    @GET("v1/Mbmp/DetailList")
    fun getDetailList(@Query("id") id: Int, @Query("pageIndex") pageIndex: Int, @Query("pageSize") pageSize: Int, @Query("status") status: Int): Observable<PagedQueryResponseModel<DetailListModel>>

    /**
     * Unlike the sublists, this call filters by searchText instead of a record id, but it uses the
     * same paging and status parameters.
     */
    @GET("v1/Mbmp/List")
    fun getList(@Query("searchText") searchText: String, @Query("pageIndex") pageIndex: Int, @Query("pageSize") pageSize: Int, @Query("status") status: Int): Observable<PagedQueryResponseModel<ListModel>>

    @POST("v1/Mbmp/Delete")
    fun deleteMbmp(@Body info: DeleteModel): Observable<CustomOperationResult>

    @POST("v1/Mbmp/Confirm")
    fun confirm(@Body info: ConfirmModel): Observable<CustomOperationResult>

    @GET("v1/Mbmp/Export")
    @Streaming
    fun exportFile(@Query("id") id: Int): Observable<ResponseBody>

    @GET("v1/Mbmp/DetailStatusCount")
    fun getDetailStatusCount(@Query("id") id: Int): Observable<DetailStatusCount>

    @GET("v1/Mbmp/EmpStatusCount")
    fun getEmpStatusCount(@Query("id") id: Int): Observable<DetailStatusCount>
}
