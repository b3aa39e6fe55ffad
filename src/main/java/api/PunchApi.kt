/*
 * Fetches the default punch-clock search text as a CustomOperationResult through one parameterless
 * GET.
 */
package api

import com.valdavo.m2.network.models.common.CustomOperationResult
import io.reactivex.Observable
import retrofit2.http.GET

interface PunchApi {
    /**
     * 获取打卡默认查询文本
     * @return
     */
    @GET("v1/PunchTheClock/GetPunchDefaultSearchText")
    fun getPunchDefaultSearchText(): Observable<CustomOperationResult>
}
