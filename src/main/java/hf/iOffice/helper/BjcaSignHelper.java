/*
 * Requests a signing unique id from the GetBJCAUniqueId SOAP method and, on success, opens the
 * external signing app through a URL scheme, or asks the user to install it. requestSignId reports
 * progress to an optional SignCallback: onStart when the call begins, and onFinish on timeout,
 * error or response.
 */
package hf.iOffice.helper;

import android.app.Activity;

import app.flow.model.SoapResult;
import app.soap.callback.SoapCallback;

import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import org.ksoap2.serialization.SoapObject;

public class BjcaSignHelper {
    public static void onSignIdReceived(Activity context, SoapResult soapResult) {
        launchSignApp(context, soapResult);
    }

    public static void launchSignApp(Activity activity, SoapResult soapResult) {
        if (Utility.isAppInstalled(activity, "cn.org.bjca.wcert.ywq")) {
            StringBuilder builder = new StringBuilder();
            builder.append("yiwangqian://sign/?clientId=");
            builder.append(soapResult.getClientId());
            builder.append("&uniqueId=");
            builder.append(soapResult.getUniqueId());
            String schemeUrl = builder.toString();

            // Request code 1020 is the value the calling activity's result handler must look for.
            Utility.openUrlForResult(activity, schemeUrl, 1020);
        } else {
            Utility.promptInstall(activity, soapResult.getDownUrl(), "医网签");
        }
    }

    public static void requestSignId(Activity activity,int docId,int stepId,String bourl,final SignCallback signCallback) {
        String[] key = new String[]{"DocId", "DocStepId", "Approved"};
        // Ids are sent as decimal strings; Approved carries the bourl argument unchanged.
        String[] value = new String[]{docId + "", stepId + "", bourl};
        Utility.callWebService(activity, key, value, "GetBJCAUniqueId", new SoapCallback() {
            @Override
            public void onTimeout() {
                if (signCallback != null) {
                    signCallback.onFinish();
                }
            }

            @Override
            public void onResponse(SoapObject response) {
                if (signCallback != null) {
                    // onFinish runs before the reply is examined, so the caller's progress state
                    // ends even when the reply lacks GetBJCAUniqueIdResult and nothing else
                    // happens.
                    signCallback.onFinish();
                }
                if (response.hasProperty("GetBJCAUniqueIdResult")) {
                    SoapObject result = (SoapObject) response.getProperty("GetBJCAUniqueIdResult");
                    SoapResult soapResult = SoapResult.Companion.create(result);
                    // A failed result shows the server message as a toast instead of opening the
                    // signing app.
                    if (soapResult.getSuccess()) {
                        BjcaSignHelper.onSignIdReceived(activity, soapResult);
                    } else {
                        ToastHelper.showToast(activity, soapResult.getMessage());
                    }
                }
            }

            @Override
            public void onStart() {
                if (signCallback != null) {
                    signCallback.onStart();
                }
            }

            @Override
            public void onError(SOAP_STATE type) {
                if (signCallback != null) {
                    signCallback.onFinish();
                }
            }
        });
    }

    public interface SignCallback{
        void onStart();
        void onFinish();
    }
}
