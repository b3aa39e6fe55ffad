/*
 * Uploads, shares and secures attachments through three Retrofit calls, each returning an RxJava
 * Observable that sends its request on subscribe: a multipart file upload, a POST that turns a
 * ShareAttachmentModel into a ShareAttachmentResp, and a GET for a file's security code by fileId.
 */
package api

import com.valdavo.m2.network.models.attachment.SecurityCodeModel
import com.valdavo.m2.network.models.attachment.ShareAttachmentModel
import com.valdavo.m2.network.models.attachment.ShareAttachmentResp
import com.valdavo.m2.network.models.common.CustomOperationResult
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface AttachmentApi {
    /**
     * 附件上传
     * @return
     */
    @Multipart
    @POST("v1/Attachment/Upload")
    fun uploadAttachment(@Part file: MultipartBody.Part,
                         @Query("modCode") mode: String,
                         @Query("objectId") modeId: Int,
                         @Query("hashCode") hashCode: String): Observable<CustomOperationResult>

    /**
     * 分享附件地址
     * @param model ShareAttachmentModel
     * @return
     */
    @POST("v1/Attachment/ShareAttachmentAddress")
    fun shareAttachmentAddress(@Body model: ShareAttachmentModel): Observable<ShareAttachmentResp>

    /**
     * 获取文件的安全码
     * @param fileId Int
     * @return
     */
    @GET("v1/Attachment/GetSecurityCode")
    fun getSecurityCode(@Query("fileId") fileId: Int): Observable<SecurityCodeModel>
}
