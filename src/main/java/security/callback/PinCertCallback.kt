/*
 * Reports start, a coded error with message, or a pin and certificate together.
 */
package security.callback

public interface PinCertCallback {

    fun onStart()

    fun onError(errorCode: String, errorMessage: String)

    fun onCertReady(pin: String, cert: String)

}
