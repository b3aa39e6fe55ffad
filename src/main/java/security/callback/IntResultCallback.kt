/*
 * Reports start, an integer result, or an error given only as a message.
 */
package security.callback

public interface IntResultCallback {

    fun onStart()

    fun onResult(result: Int)
    fun onError(message: String)

}
