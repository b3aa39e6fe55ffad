/*
 * Callback handing over a SOAP reply along with its web-service method name.
 */
package app.callback;

import org.ksoap2.serialization.SoapObject;

public interface SoapResultListener {
    void onSoapResult(String methodName, SoapObject result);
}
