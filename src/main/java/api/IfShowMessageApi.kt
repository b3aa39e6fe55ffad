/*
 * Handles message follow-ups and quick-reply templates. A POST follows a message, a GET lists the
 * templates, and two POSTs add or remove a template.
 */
package api

import com.valdavo.m2.network.models.common.CustomOperationResult
import com.valdavo.m2.network.models.ifShowMsg.IfShowMessageConcernModel
import com.valdavo.m2.network.models.ifShowMsg.ReplyTemplateModel
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * addReplyTemplate and deleteReplyTemplate both post a whole ReplyTemplateModel. This is the same
 * type that getReplyTemplates returns, so an item from that list can be passed straight to
 * deleteReplyTemplate.
 */
interface IfShowMessageApi {

    /**
     * 添加消息关注
     * @param model IfShowMessageConcernModel
     * @return
     */
    @POST("v1/IfShowMessage/concern")
    fun concern(@Body model: IfShowMessageConcernModel): Observable<CustomOperationResult>

    /**
     * 获取简复模板数据
     * @return
     */
    @GET("v1/IfShowMessage/ReplyTemplates")
    fun getReplyTemplates(): Observable<List<ReplyTemplateModel>>

    /**
     * 添加简复模版
     * @param model ReplyTemplateModel
     * @return
     */
    @POST("v1/IfShowMessage/addReplyTemplate")
    fun addReplyTemplate(@Body model: ReplyTemplateModel): Observable<CustomOperationResult>

    /**
     * 删除定复模版
     * @param model ReplyTemplateModel
     * @return
     */
    @POST("v1/IfShowMessage/deleteReplyTemplate")
    fun deleteReplyTemplate(@Body model: ReplyTemplateModel): Observable<CustomOperationResult>
}
