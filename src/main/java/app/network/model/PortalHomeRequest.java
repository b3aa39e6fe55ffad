/*
 * Requests the portal home for a mode and a column id, sending both as text in the order mode,
 * columnId.
 */
package app.network.model;

import app.network.EmployeeInfo;

public class PortalHomeRequest extends EmployeeInfo {
    public int mode;
    public int columnId;

    public PortalHomeRequest(int mode, int columnId) {
        this.mode = mode;
        this.columnId = columnId;
    }

    @Override
    public String[] getRoles() {
        return new String[]{"mode", "columnId"};
    }

    @Override
    public String[] getPermissions() {
        return new String[]{mode + "", columnId + ""};
    }

    @Override
    public String getTitle() {
        return "GetNewPortalHome";
    }
}
