package api

import com.valdavo.m2.network.models.weldalor.WeldaLorDep
import com.valdavo.m2.network.models.weldalor.WeldaLorInfo
import com.valdavo.m2.network.models.common.PagedQueryResponseModel
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Query names go out exactly as written, in forms such as PageNum and DepClassID. Keep them when
 * renaming the Kotlin parameters. The department class list comes back as an Array.
 */
interface WeldaLorApi {

    /**
     * 模糊搜索
     * @param pageNum Int
     * @param pageSize Int
     * @param keyword String
     * @param depClassID Int
     * @param categoryID Int
     * @return
     */
    @GET("v1/commbook/MobileDepList")
    fun getMobileDepList(
        @Query("PageNum") pageNum: Int,
        @Query("PageSize") pageSize: Int,
        @Query("keyword") keyword: String,
        @Query("DepClassID") depClassID: Int,
        @Query("CategoryID") categoryID: Int
    ): Observable<PagedQueryResponseModel<WeldaLorInfo>>

    /**
     * 部门列表（含排序）
     * @return
     */
    @GET("v1/commbook/MobileDepClass")
    fun getMobileDepClass(): Observable<Array<WeldaLorDep>>
}
