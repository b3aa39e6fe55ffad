/*
 * Request record for the "GetTaskHistory" action that carries a task id and an employee guid. The
 * BaseRecord overrides return matching arrays of property names and values.
 */
package app.flow.model;

import com.google.gson.annotations.SerializedName;

import model2.BaseRecord;

public class TaskHistoryRequest extends BaseRecord {

    @SerializedName("TaskId")
    public String taskId;

    @SerializedName("empGuid")
    public String empGuid;

    public TaskHistoryRequest(String taskId, String empGuid) {
        this.taskId = taskId;
        this.empGuid = empGuid;
    }

    @Override
    public String[] toPropertyNames() {
        // Only TaskId appears here. Index i of this array pairs with index i of toPropertyValues,
        // so the two arrays must keep the same length and order.
        return new String[]{
                "TaskId"
        };
    }

    @Override
    public String[] toPropertyValues() {
        return new String[]{
                this.taskId
        };
    }

    @Override
    public String get09ActionString() {
        return "GetTaskHistory";
    }
}
