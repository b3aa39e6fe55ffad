/*
 * Retrofit endpoint that posts a string as the request body and emits the server's operation
 * result as an Observable.
 */
package app.qr;

import com.valdavo.m2.network.models.common.CustomOperationResult;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface QrHistoryApi {
    @POST("v1/Qr/BdetyyHis")
    Observable<CustomOperationResult> queryHistory(@Body String fontData);
}
