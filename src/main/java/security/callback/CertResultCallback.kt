package security.callback

/**
 * Reports start, an error message, or a result paired with a certificate string.
 */
public interface CertResultCallback {

    fun onStart()

    fun onResult(result: String, certStr: String)
    fun onError(message: String)

}
