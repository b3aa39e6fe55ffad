/*
 * Fetches one page of channel column items as a PagedQueryResponseModel of EffShowModel, filtered
 * by search text.
 */
package api

import com.valdavo.m2.network.models.common.PagedQueryResponseModel
import com.valdavo.m2.network.models.portal.EffShowModel
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Pages are chosen by PageNum and PageSize, not by the pageIndex or lastId styles used elsewhere.
 */
interface PortalApi {

    /**
     * 获取栏目列表
     * @return PagedQueryResponseModel<EffShowModel>
     */
    @GET("v1/Portal/GetChannelColumnEffShow")
    fun getChannelColumnEffShow(@Query("SearchText") searchText: String, @Query("PageNum") pageNum: Int, @Query("PageSize") pageSize: Int
    ): Observable<PagedQueryResponseModel<EffShowModel>>
}
