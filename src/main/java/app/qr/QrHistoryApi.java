package app.qr;

import com.valdavo.m2.network.models.common.CustomOperationResult;

import em.z_2;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface QrHistoryApi {
    /**
     * fontData is posted as the raw request body.
     */
    @POST("v1/Qr/BdetyyHis")
    z_2<CustomOperationResult> queryHistory(@Body String fontData);
}
