/*
 * Carries a single message id as a route argument.
 */
package app.route

class MessageIdArgs(
    val msgId: Int,
)
