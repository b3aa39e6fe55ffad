/*
 * Request for the GetFolderDocInfoList call: a folder id and a search text, paired index by index
 * between getRoles and getPermissions.
 */
package model;

import app.network.EmployeeInfo;

public class FolderListRequest extends EmployeeInfo {
    public int hiFolderID;
    public String searchText;

    public FolderListRequest(int hiFolderID, String searchText) {
        this.hiFolderID = hiFolderID;
        this.searchText = searchText;
    }

    @Override
    public String[] getRoles() {
        return new String[]{"hiFolderID", "searchText"};
    }

    @Override
    public String[] getPermissions() {
        // The id goes out as a decimal string, for example 12 becomes "12".
        return new String[]{hiFolderID + "", searchText};
    }

    @Override
    public String getTitle() {
        return "GetFolderDocInfoList";
    }
}
