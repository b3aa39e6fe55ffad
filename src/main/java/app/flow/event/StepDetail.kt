/*
 * Pairs text content with an optional list of next steps, which may be null.
 */
package app.flow.event

class StepDetail(var nextSteps: ArrayList<String>?, var content: String)
