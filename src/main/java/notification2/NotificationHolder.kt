/*
 * Wraps one NotificationModel in a holder with a read-only reference.
 */
package notification2

import com.valdavo.m2.common.event.NotificationModel

class NotificationHolder(val notification: NotificationModel)
