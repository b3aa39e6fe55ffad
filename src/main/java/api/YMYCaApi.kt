/*
 * Retrofit service for the YMYCa endpoints, each returning an RxJava Observable. The first
 * requests an authorization token with the user PIN sent as a query parameter, and the second
 * posts a YMYCaSignDataModel as the request body for signing.
 */
package api

import com.valdavo.m2.network.models.common.CustomOperationResult
import com.valdavo.m2.network.models.ymyca.YMYCaSignDataModel
import com.valdavo.m2.network.models.ymyca.YMYCaTokenModel
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface YMYCaApi {
    @GET("v1/YMYCa/AuthorizationToken")
    fun getAuthorizationToken(@Query("UserPin") userPin: String): Observable<YMYCaTokenModel>

    @POST("v1/YMYCa/Signdata")
    fun signData(@Body body: YMYCaSignDataModel): Observable<CustomOperationResult>
}
