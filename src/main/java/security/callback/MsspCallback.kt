/*
 * Reports start, a coded error with message, or success carrying an msspId string.
 */
package security.callback

public interface MsspCallback {

    fun onStart()

    fun onError(errorCode: String, errorMessage: String)

    fun onSuccess(msspId: String)

}
