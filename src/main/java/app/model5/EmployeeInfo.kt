/*
 * Mutable holder of one employee's id, name, department and two flags.
 */
package app.model5

class EmployeeInfo(var empId: Int,
							var empName: String,
							var department: String,
							var see: Boolean,
							var man: Boolean)
