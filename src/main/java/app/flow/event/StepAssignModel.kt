/*
 * Holds an assignable employee's id and name, with selection defaulting to false and included in
 * equality.
 */
package app.flow.event

data class StepAssignModel(
  val empId: Int,
  val name: String,
  var selected: Boolean = false
)
