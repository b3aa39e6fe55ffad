package api

import com.valdavo.m2.network.models.common.CustomOperationResult
import com.valdavo.m2.network.models.settings.ServiceSettingInfo
import com.valdavo.m2.network.models.settings.ThirdAppInfo
import em.z_2
import retrofit2.http.GET
import retrofit2.http.Query

interface SettingApi {
    @GET("v1/Setting/ThirdAppInfos")
    fun getThirdAppInfos(@Query("type") type: Int): z_2<List<ThirdAppInfo>>

    @GET("v1/Setting/Settings")
    fun getSettings(): z_2<ServiceSettingInfo>

    @GET("v1/Setting/GetSpCode")
    fun getSpCode(): z_2<CustomOperationResult>

    @GET("v1/Setting/UpdateLoginType")
    fun updateLoginType(@Query("LoginType") loginType: Int): z_2<CustomOperationResult>
}
