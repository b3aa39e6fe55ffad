/*
 * Retrofit service for settings endpoints, each returning an RxJava Observable: third-party app
 * infos filtered by a type query, the service settings, an SP code, and a login-type update.
 */
package api

import com.valdavo.m2.network.models.common.CustomOperationResult
import com.valdavo.m2.network.models.settings.ServiceSettingInfo
import com.valdavo.m2.network.models.settings.ThirdAppInfo
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface SettingApi {
    @GET("v1/Setting/ThirdAppInfos")
    fun getThirdAppInfos(@Query("type") type: Int): Observable<List<ThirdAppInfo>>

    @GET("v1/Setting/Settings")
    fun getSettings(): Observable<ServiceSettingInfo>

    @GET("v1/Setting/GetSpCode")
    fun getSpCode(): Observable<CustomOperationResult>

    /**
     * The login-type change is sent as a GET, with the new value carried in the LoginType query
     * parameter.
     */
    @GET("v1/Setting/UpdateLoginType")
    fun updateLoginType(@Query("LoginType") loginType: Int): Observable<CustomOperationResult>
}
