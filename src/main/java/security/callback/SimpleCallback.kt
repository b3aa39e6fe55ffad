/*
 * Reports start, a coded error with message, or success with no payload.
 */
package security.callback

public interface SimpleCallback {

    fun onStart()

    fun onError(errorCode: String, errorMessage: String)

    fun onSuccess()

}
