/*
 * Holds mutable employee fields, each set from the constructor argument of the same name.
 */
package app.model4

class Employee2(empId: Int, empName: String, department: String, see: Boolean, man: Boolean) {
    var empId: Int = empId
    var empName: String = empName
    var department: String = department
    var see: Boolean = see
    var man = man
}
