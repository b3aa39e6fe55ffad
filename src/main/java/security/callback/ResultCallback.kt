/*
 * Reports start, an error message, or success with a result string that may be null.
 */
package security.callback

public interface ResultCallback {

    fun onStart()

    fun onError(message: String)

    fun onSuccess(result: String?)

}
