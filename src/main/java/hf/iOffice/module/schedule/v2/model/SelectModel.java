/*
 * Serializable holder for a chosen set of employees and organizes, with Gson mapping the JSON keys
 * "Employees" and "Organizes" onto the two lists.
 */
package hf.iOffice.module.schedule.v2.model;

import com.google.gson.annotations.SerializedName;
import com.valdavo.m2.network.models.addressbook.Employee;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectModel implements Serializable {

    public enum Type {
        DEPARTMENT,
        ROLE
    }

    private Type type;

    private static final long serialVersionUID = 1;

    @SerializedName("Employees")
    private List<Employee> employees;

    @SerializedName("Organizes")
    private List<PositionsOrganize> positions;

    public List<Employee> getEmployees() {
        return employees;
    }

    /**
     * Only DEPARTMENT starts with two empty lists; ROLE leaves employees and positions null. The
     * two-list constructor always sets DEPARTMENT and stores the given lists as passed.
     */
    public SelectModel(Type type) {
        this.type = type;
        switch (type) {
            case DEPARTMENT:
                employees = new ArrayList<>();
                positions = new ArrayList<>();
                break;
        }
    }

    public SelectModel(List<Employee> employees, List<PositionsOrganize> positions) {
        this.type = Type.DEPARTMENT;
        this.employees = employees;
        this.positions = positions;
    }

}
