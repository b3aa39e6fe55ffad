/*
 * Sends a SOAP request and turns the response or failure into one state, then passes it to a
 * listener. callSoap hands off to invokeSoap, which builds the request from paired parameter names
 * and values, posts it with ksoap2, and maps each exception type to a SOAP_STATE. handleResult
 * then dispatches on that state: failures go to single-purpose callbacks, while a successful body
 * is tried first as a login result and otherwise flattened into a name/value table plus a list of
 * data rows. A listener must be set before any call, since every branch of handleResult invokes
 * it.
 */
package soapclient;

import app.network.LoginResult;
import app.soap.callback.SoapUtils;
import org.kxml2.kdom.Element;
import com.valdavo.m2.common.helper.StringUtils;
import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SoapClient {

    /**
     * Public and also assigned by setListener; one listener is shared by all calls made on this
     * client.
     */
    public SoapCallback listener = null;

    /**
     * The default branch handles SUCCESS, the only state invokeSoap pairs with a non-null body.
     */
    public final void handleResult(String method, SoapObject result, SOAP_STATE state) {
        switch (state) {
            case TIMEOUT:
                listener.onTimeout(method);
                break;
            case ERROR_IN_SERVER:
                listener.onServerError(method);
                break;
            case ERROR:
                listener.onFailure(method, "获取数据失败！");
                break;
            default:
                // A non-null login result wins: onResult is called and the generic list parsing
                // below is skipped.
                LoginResult loginResult = SoapUtils.parseLoginStatus(result, method);
                if (loginResult != null) {
                    listener.onResult(loginResult);
                    break;
                }

                try {
                    boolean isSuccess = false;
                    int totalCount = 0;
                    Hashtable<String, String> infos = new Hashtable<>();
                    List<SoapObject> objects = new ArrayList<>();
                    // The body must hold "<method>Result" with a "datalist" child, e.g. method
                    // "GetList" reads "GetListResult"; a missing property or wrong cast throws and
                    // ends in onException.
                    SoapObject container = (SoapObject) ((SoapObject) result.getProperty(method + "Result"))
                            .getProperty("datalist");
                    // A non-numeric "totalItem" throws NumberFormatException, which is also
                    // reported through onException.
                    totalCount = Integer.parseInt(container.getProperty("totalItem").toString());
                    int count = container.getPropertyCount();
                    for (int i = 0; i < count; i++) {
                        PropertyInfo info = new PropertyInfo();
                        container.getPropertyInfo(i, info);
                        String name = info.getName();
                        // Only a "data" property yields rows, and only while totalItem is above
                        // zero; every other child is copied into infos by name.
                        if (name.equals("data")) {
                            if (totalCount <= 0) {
                                continue;
                            }

                            SoapObject data = (SoapObject) container.getProperty("data");
                            int dataCount = data.getPropertyCount();
                            for (int j = 0; j < dataCount; j++) {
                                objects.add((SoapObject) data.getProperty(j));
                            }
                        } else {
                            // Hashtable keeps one value per key, so a repeated property name
                            // leaves the later value.
                            infos.put(info.getName(), container.getProperty(i).toString());
                        }
                    }
                    isSuccess = true;
                    listener.onSuccess(method, state, isSuccess, totalCount, infos, objects);
                } catch (Exception e) {
                    // onSuccess runs inside this try, so an exception thrown by the listener
                    // itself is also reported here as onException.
                    listener.onException(method);
                }

                break;
        }
    }

    /**
     * Overridable entry point that only reorders its arguments for invokeSoap, which does the
     * work.
     */
    public void callSoap(String method, List<String> params, List<Object> args, String url, Element[] soapHeaders) {
        invokeSoap(url, soapHeaders, method, params, args);
    }

    public final void invokeSoap(String url, Element[] soapHeaders,
                                 String method, List<String> params, List<Object> args) {
        SOAP_STATE state;
        SoapObject obj = null;
        try {

            SoapObject request = new SoapObject("http://soapservice.example/", method);
            // Names and values pair by index; if args is shorter, the IndexOutOfBoundsException is
            // caught below as ERROR, and extra args are ignored.
            for (int i = 0; i < params.size(); i++) {
                request.addProperty(params.get(i), args.get(i));
            }

            String SOAP_ACTION = "http://soapservice.example/" + method;
            // ksoap2 takes this timeout in milliseconds, so the call waits up to 30 seconds.
            HttpTransportSE httpTransportSE = new HttpTransportSE(url, 30000);
            httpTransportSE.debug = true;
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // URLs containing this address are sent as SOAP 1.2, all others as SOAP 1.1.
            if (url.contains("203.0.113.10")) {
                envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
            }
            if (soapHeaders != null) {
                envelope.headerOut = soapHeaders;
            }

            envelope.bodyOut = request;
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            httpTransportSE.call(SOAP_ACTION, envelope);

            obj = (SoapObject) envelope.bodyIn;
            obj = SoapUtils.clearEmptyValues(obj);

            state = SOAP_STATE.SUCCESS;
        } catch (SocketTimeoutException e) {
            state = SOAP_STATE.TIMEOUT;
        } catch (IOException e) {
            // Only the exact message "HTTP request failed, HTTP status: 500" maps to
            // ERROR_IN_SERVER; an empty or any other message becomes ERROR.
            if (StringUtils.isEmpty(e.getMessage())) {
                state = SOAP_STATE.ERROR;
            } else if (e.getMessage().equals("HTTP request failed, HTTP status: 500")) {
                state = SOAP_STATE.ERROR_IN_SERVER;
            } else {
                state = SOAP_STATE.ERROR;
            }
        } catch (Exception e) {
            state = SOAP_STATE.ERROR;
        }

        // On every failure obj is still null, but handleResult reads it only in the SUCCESS
        // branch.
        handleResult(method, obj, state);
    }

    public void setListener(SoapCallback listener) {
        this.listener = listener;
    }

    /**
     * Each call ends in handleResult, which picks callbacks from the final state.
     */
    public interface SoapCallback {

        void onFailure(String method, String msg);

        void onServerError(String method);

        void onException(String method);

        void onTimeout(String method);

        void onSuccess(String method, SOAP_STATE state, Boolean isSuccess,
                       int count, Hashtable<String, String> infos, List<SoapObject> soapObjects);

        void onResult(LoginResult result);
    }
}
