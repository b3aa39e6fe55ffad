/*
 * Immutable holder of five strings that describe a mail summary.
 */
package mail

class MailSummary(val subject:String, val empName:String, val fromDepName:String, val cDate:String, val content: String)
