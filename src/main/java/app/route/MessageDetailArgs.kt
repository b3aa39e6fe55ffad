/*
 * Carries a message detail type and the tab index to select.
 */
package app.route

class MessageDetailArgs(
    val msgDetailType: Int,
    val tabHostIndex: Int,
)
