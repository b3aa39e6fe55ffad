/*
 * Runs a SOAP call through SoapTask, with the parameter lists converted to arrays, and maps the
 * state the call ends in onto one Callback method tagged with the method name. A successful result
 * is first passed to SoapUtils.parseLoginStatus. A non-null login result goes to onLoginResult
 * instead of onCompleted. pos is handed only to onCompleted, so one callback can tell several
 * requests apart.
 */
package soap;

import android.content.Context;

import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.kxml2.kdom.Element;

import app.network.LoginResult;
import app.soap.callback.SoapTask;
import app.soap.callback.SoapUtils;

/**
 * SoapTask that reports each outcome to a Callback by method name, and passes pos back with the
 * result.
 */
public class SoapRequestTask extends SoapTask {
    public Callback callback;
    public int pos;

    public SoapRequestTask(Context context, String url, Element[] headers, String methodName, List<String> paramNames, List<Object> paramValues, int pos) {
        // Names and values are converted index by index, so both lists need the same length and
        // order.
        super(context, url, headers, methodName, paramNames.toArray(new String[0]), paramValues.toArray());
        this.pos = pos;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onPostExecute(SoapObject result) {
        // Without a callback, or once the task is cancelled, the result is dropped without any
        // call.
        if (callback == null || isCancelled()) {
            return;
        }
        switch (state) {
            case SUCCESS:
                LoginResult loginResult = SoapUtils.parseLoginStatus(result, methodName);
                if (loginResult != null) {
                    callback.onLoginResult(methodName, loginResult);
                } else {
                    callback.onCompleted(methodName, state, result, pos);
                }
                break;
            case TIMEOUT:
                callback.onTimedOut(methodName);
                break;
            case ERROR_IN_SERVER:
                callback.onServiceError(methodName);
                break;
            case FAIL_TO_ANALYSIS_RESULT:
                callback.onParseError(methodName);
                break;
            // Any other state ends in onFault with a fixed failure message.
            default:
                callback.onFault(methodName, "获取数据失败！");
                break;
        }
    }

    public interface Callback {
        void onFault(String methodName, String message);

        void onServiceError(String methodName);

        void onParseError(String methodName);

        void onTimedOut(String methodName);

        void onCompleted(String methodName, SOAP_STATE state, SoapObject result, int pos);

        void onLoginResult(String methodName, LoginResult result);
    }
}
