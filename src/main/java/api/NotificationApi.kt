/*
 * Reads the notice board's columns and the user's publish permission, and posts a PublishBord to
 * add a notice. The post reports only a CustomOperationResult.
 */
package api

import com.valdavo.m2.network.models.common.CustomOperationResult
import com.valdavo.m2.network.models.notification.NotificationColumnListModel
import com.valdavo.m2.network.models.notification.PublishBord
import com.valdavo.m2.network.models.notification.PublishBordPermission
import io.reactivex.Observable
import java.util.ArrayList
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The column list is typed as a mutable java.util.ArrayList, while most other list results in this
 * package are read-only List types.
 */
interface NotificationApi {

    /**
     * 获取栏目列表
     * @return
     */
    @GET("v1/Notification/GetBordColumnList")
    fun getBordColumnList(): Observable<ArrayList<NotificationColumnListModel>>

    /**
     * 获传权限
     * @return
     */
    @GET("v1/Notification/PublishBordPermission")
    fun getPublishBordPermission(): Observable<PublishBordPermission>

    /**
     * 添加通知
     * @param model PublishBord
     * @return
     */
    @POST("v1/Notification/PublishBord")
    fun publishBord(@Body model: PublishBord): Observable<CustomOperationResult>
}
