/*
 * Performs one SOAP call with ksoap2 on a background thread and reports the outcome on the main
 * thread. doInBackground builds the request from parallel name and value arrays, sends it with a
 * 30-second timeout and records the outcome in state. onPostExecute then reads state to choose
 * which listener method to call. A successful response carrying login-status information goes to
 * onLoginExpired instead of onResponse. setListener must be called before execute for any result
 * to be delivered.
 */
package app.soap.callback;

import android.content.Context;
import android.os.AsyncTask;

import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;

import app.network.LoginResult;
import app.network.NavigationItem;
import app.util3.StringUtils;
import org.kxml2.kdom.Element;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SoapTask extends AsyncTask<String, Integer, SoapObject> {
    public String url;
    public Element[] headers;
    public Context context;
    public String methodName;
    public String[] paramNames;
    public Object[] paramValues;
    public List<NavigationItem> mappings;
    /**
     * Stays ERROR unless doInBackground assigns a more specific outcome; onPostExecute reads it
     * after the background work finishes.
     */
    public SOAP_STATE state = SOAP_STATE.ERROR;
    public SoapTaskListener listener = null;

    public SoapTask(Context context, String url, Element[] headers, String methodName, String[] paramNames, Object[] paramValues) {
        this(context, url, headers, methodName, paramNames, paramValues, null);
    }

    public SoapTask(Context context, String url, Element[] headers, String methodName, String[] paramNames, Object[] paramValues, List<NavigationItem> mappings) {
        super();
        this.context = context;
        this.url = url;
        this.headers = headers;
        this.paramNames = paramNames;
        this.paramValues = paramValues;
        this.methodName = methodName;
        this.mappings = mappings;
    }

    @Override
    public SoapObject doInBackground(String... objects) {
        SoapObject so = null;
        HttpTransportSE ht = null;
        SoapSerializationEnvelope envelope = null;
        try {
            SoapObject rpc = new SoapObject("http://soap-service.example/", methodName);
            // Names and values pair by index, so paramValues must be at least as long as
            // paramNames.
            for (int i = 0; i < paramNames.length; i++) {
                rpc.addProperty(paramNames[i], paramValues[i]);
            }
            String soapAction = "http://soap-service.example/" + methodName;
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // SOAP 1.1 is the default; a URL containing this specific host address switches the
            // envelope to SOAP 1.2.
            if (url.contains("203.0.113.51")) {
                envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
            }
            if (mappings != null && mappings.size() > 0) {
                for (NavigationItem mapping : mappings) {
                    envelope.addMapping(mapping.getKey(), mapping.getLabel(), mapping.getTarget());
                }
            }
            if(headers != null) {
                envelope.headerOut = headers;
            }
            envelope.bodyOut = rpc;
            // dotNet mode makes ksoap2 encode the request in the form .NET services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(rpc);
            // The timeout is in milliseconds: 30 * 1000 gives 30 seconds.
            ht = new HttpTransportSE(url, 30 * 1000);
            ht.call(soapAction, envelope);

            Object rs = envelope.bodyIn;
            envelope.bodyOut.toString();

            // Only an exact SoapObject counts as success. Anything else, such as a SoapFault, is
            // recorded as an analysis failure, and the task then returns null.
            if (rs.getClass() == SoapObject.class) {
                state = SOAP_STATE.SUCCESS;
                so = (SoapObject) rs;
                so = SoapUtils.clearEmptyValues(so);
                envelope.bodyIn.toString();
            } else {
                state = SOAP_STATE.FAIL_TO_ANALYSIS_RESULT;
            }
        }  catch (SocketTimeoutException ex) {
            state = SOAP_STATE.TIMEOUT;
        } catch (IOException ex) {
            // Only this exact message text maps to ERROR_IN_SERVER; every other I/O failure
            // becomes ERROR.
            if(!StringUtils.isEmpty(ex.getMessage()) && ex.getMessage().equals("HTTP request failed, HTTP status: 500")) {
                state = SOAP_STATE.ERROR_IN_SERVER;
            } else {
                state = SOAP_STATE.ERROR;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            state = SOAP_STATE.ERROR;
        }
        return so;
    }

    @Override
    public void onPostExecute(SoapObject result) {
        try {
            // Nothing is reported when the task was cancelled or has no listener. Exceptions
            // thrown by a listener are caught and printed here.
            if (listener != null && !isCancelled()) {
                switch (state) {
                    case SUCCESS:
                        // Login status is checked on every successful response before the response
                        // is passed on.
                        LoginResult loginResult = SoapUtils.parseLoginStatus(result, methodName);
                        if (loginResult != null) {
                            listener.onLoginExpired(loginResult);
                        } else {
                            listener.onResponse(result);
                        }
                        break;
                    case TIMEOUT:
                        listener.onTimeout();
                        break;
                    default:
                        listener.onError(state);
                        break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onPostExecute(result);
    }

    public interface SoapTaskListener {
        void onTimeout();

        void onResponse(SoapObject rs);

        void onLoginExpired(LoginResult loginResult);

        void onError(SOAP_STATE errorString);
    }

    public void setListener(SoapTaskListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
    }
}
