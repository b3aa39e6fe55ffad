/*
 * Reports an error message or an integer VPN result, with no start notification.
 */
package security.callback

public interface VpnCallback {
    fun onError(message: String)

    fun onVpnResult(vpnResult: Int)

}
