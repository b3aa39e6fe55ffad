/*
 * Reports start, a coded error with message, or a successful certificate string.
 */
package security.callback

public interface CertRequestCallback {

    fun onStart()

    fun onError(errorCode: String, errorMessage: String)

    fun onSuccess(cert: String)

}
