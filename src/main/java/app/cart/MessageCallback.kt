/*
 * Lets the order view model pass user-facing text to its host.
 */
package app.cart

interface MessageCallback {
    fun showMessage(message: String)
}
