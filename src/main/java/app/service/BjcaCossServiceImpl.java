/*
 * Registers a BjcaCossService implementation under the ARouter path /service/bjcaCoss, so code
 * that looks the service up by that path receives this class. Each of the six request methods
 * calls onStart and then onError on the given callback, both synchronously on the caller's thread
 * before the method returns. init does nothing.
 */
package app.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valdavo.m2.common.service.BjcaCossService;

import security.callback.CertRequestCallback;
import security.callback.MsspCallback;
import security.callback.PinCertCallback;
import security.callback.SimpleCallback;

/**
 * BJCA COSS (协同签名) goes through BJCA's signing client and the user's certificate, which this device does not
 * have: every request starts and then fails with that reason, and no certificate, PIN or signature is reported.
 */
@Route(path = "/service/bjcaCoss")
public class BjcaCossServiceImpl implements BjcaCossService {
    /**
     * These constants are public, so a caller can match what its callback's onError receives
     * against them.
     */
    public static final String ERROR_CODE = "-1";
    public static final String ERROR_MESSAGE = "未安装北京CA协同签名客户端，无法使用证书";

    @Override
    public void requestAuthCode(Context context, String authCode, MsspCallback callBack) {
        // callBack must not be null, because it is dereferenced without a check.
        callBack.onStart();
        callBack.onError(ERROR_CODE, ERROR_MESSAGE);
    }

    @Override
    public void signWithPin(Context context, String msspId, String signId, String pin, SimpleCallback callBack) {
        callBack.onStart();
        callBack.onError(ERROR_CODE, ERROR_MESSAGE);
    }

    @Override
    public void requestCertificate(Context context, String msspId, CertRequestCallback callBack) {
        callBack.onStart();
        callBack.onError(ERROR_CODE, ERROR_MESSAGE);
    }

    @Override
    public void queryCertificates(Context context, MsspCallback callBack) {
        callBack.onStart();
        callBack.onError(ERROR_CODE, ERROR_MESSAGE);
    }

    @Override
    public void signDocument(Context context, String msspId, String signId, PinCertCallback callBack) {
        callBack.onStart();
        callBack.onError(ERROR_CODE, ERROR_MESSAGE);
    }

    @Override
    public void signDocumentWithSeal(Context context, String msspId, String signId, SimpleCallback callBack) {
        callBack.onStart();
        callBack.onError(ERROR_CODE, ERROR_MESSAGE);
    }

    /**
     * No request here uses any state, so there is nothing to set up.
     */
    @Override
    public void init(Context context) {
    }
}
