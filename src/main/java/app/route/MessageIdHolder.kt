/*
 * Wraps a single message id, shaped like MessageIdArgs.
 */
package app.route

class MessageIdHolder(
    val msgId: Int,
)
