package api

import com.valdavo.m2.network.models.folderDocInfo.FolderDocItem
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * isSearchFolder and isSearchDoc are sent as integers, not booleans. Per the doc, they choose
 * whether to include subfolders and files in the search.
 */
interface FolderDocApi {
    /**
     * 根据根目录节点列表
     * @param isSearchFolder Int 是否包含子目录
     * @param isSearchDoc Int 是否包含文件
     * @param searchCode String 搜索CODE
     * @param searchText String 搜索关键字
     * @return List<FolderDocItem>
     */
    @GET("v1/FolderDoc/SearchFolderDocInfoList")
    fun searchFolderDocInfoList(
        @Query("isSearchFolder") isSearchFolder: Int,
        @Query("isSearchDoc") isSearchDoc: Int,
        @Query("searchCode") searchCode: String,
        @Query("searchText") searchText: String
    ): Observable<List<FolderDocItem>>

    /**
     * 获取目录文件列表
     * @param hiFolderID Int
     * @return List<FolderDocItem>
     */
    @GET("v1/FolderDoc/GetFolderDocInfoList")
    fun getFolderDocInfoList(@Query("hiFolderID") hiFolderID: Int): Observable<List<FolderDocItem>>
}
