/*
 * Handles forum posting: a GET reads the permitted topic directories, and two POSTs submit a new
 * topic or a reply.
 */
package api

import com.valdavo.m2.network.models.common.CustomOperationResult
import com.valdavo.m2.network.models.forum.ForumAddInfo
import com.valdavo.m2.network.models.forum.ReplyForumPosts
import com.valdavo.m2.network.models.forum.SubmitForumAddInfo
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Neither POST returns the created topic or reply, only a CustomOperationResult. Top-level and
 * nested replies go to the same endpoint.
 */
interface ForumApi {

    /**
     * 获取论题目录的权限列表
     * @return
     */
    @GET("v1/Forum/GetForumAddInfo")
    fun getForumAddInfo(): Observable<ForumAddInfo>

    /**
     * 提交新主题
     * @param model SubmitForumAddInfo
     * @return
     */
    @POST("v1/Forum/SubmitForumAddInfo")
    fun submitForumAddInfo(@Body model: SubmitForumAddInfo): Observable<CustomOperationResult>

    /**
     * 发表回复，回复时若传ReplyId则为回复楼中楼
     * @param model ReplyForumPosts
     * @return
     */
    @POST("v1/Forum/ReplyForumPosts")
    fun replyForumPosts(@Body model: ReplyForumPosts): Observable<CustomOperationResult>

}
