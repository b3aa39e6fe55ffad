/*
 * Carries five read-only strings summarizing one mail, all fixed at construction.
 */
package app.mail

class MailSummary(
	val subject: String,
	val empName: String,
	val fromDepName: String,
	val cDate: String,
	val content: String
)
