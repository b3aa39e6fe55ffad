/*
 * Retrofit description of three public phone directory queries: a keyword search, the category
 * list, and the numbers in one category. Each returns an RxJava Observable of a paged response
 * model, and each parameter is sent as a URL query parameter named by its @Query value.
 */
package app.norravex

import com.valdavo.m2.module.addressbook.norravex.model.NorraVexCategory
import com.valdavo.m2.module.addressbook.norravex.model.NorraVexNumber
import com.valdavo.m2.network.models.common.PagedQueryResponseModel
import retrofit2.http.GET
import retrofit2.http.Query
import io.reactivex.Observable

interface NorraVexApi {

    /**
     * 根据关键字搜索公共电话号码
     * @param searchText 关键字
     */
    @GET("v1/commbook/SearchPublicPhoneNumber")
    fun searchPhoneNumbers(@Query("searchText") searchText: String): Observable<PagedQueryResponseModel<NorraVexNumber>>

    /**
     * 获取公共电话分类
     */
    @GET("v1/commbook/GetPublicPhoneCategory")
    fun getPhoneCategories(): Observable<PagedQueryResponseModel<NorraVexCategory>>

    /**
     * 获取分类下的公共电话号码
     * @param categoryId 分类ID
     */
    @GET("v1/commbook/GetPublicPhoneNumber")
    fun getPhoneNumbers(@Query("categoryId") categoryId: Int): Observable<PagedQueryResponseModel<NorraVexNumber>>
}
