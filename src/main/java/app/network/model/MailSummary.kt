/*
 * Immutable holder for one mail entry's subject, sender name, department, date and body text.
 */
package app.network.model

class MailSummary (
        val subject: String,
        val empName: String,
        val fromDepName: String,
        val cDate: String,
        val content: String
)
