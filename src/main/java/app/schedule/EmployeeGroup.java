/*
 * Holds an employee's id and name, which are fixed by the constructor, together with a
 * notification count. The count is the only field with a setter. All three fields are also public,
 * so code can read or write them directly.
 */
package app.schedule;

public class EmployeeGroup {
    public int empId;
    public String empName;
    public int notificationCount;

    public EmployeeGroup(int empId, String empName, int notificationCount) {
        this.empId = empId;
        this.empName = empName;
        this.notificationCount = notificationCount;
    }

    public int getEmpId() {
        return empId;
    }

    public String getEmpName() {
        return empName;
    }

    public int getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(int notificationCount) {
        this.notificationCount = notificationCount;
    }
}
