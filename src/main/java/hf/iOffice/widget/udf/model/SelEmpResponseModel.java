package hf.iOffice.widget.udf.model;

import com.google.gson.annotations.SerializedName;

/**
 * 選人元件 Response Model: the employee picked for a form button, sent to the page as {Id, Name}.
 */
public class SelEmpResponseModel {

    @SerializedName("Id")
    private int empId;

    @SerializedName("Name")
    private String name;

    public SelEmpResponseModel(int empId, String name) {
        this.empId = empId;
        this.name = name;
    }

    public int getEmpId() {
        return empId;
    }

    public String getName() {
        return name;
    }
}
