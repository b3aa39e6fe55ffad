/*
 * Receives the start, raw SoapObject response, timeout or error state of a SOAP request.
 */
package app.soap.callback;

import com.valdavo.m2.network.webservice.model.SOAP_STATE;

import org.ksoap2.serialization.SoapObject;

public interface SoapCallback {
    void onStart();
    void onError(SOAP_STATE state);
    void onTimeout();
    void onResponse(SoapObject rs);
}
