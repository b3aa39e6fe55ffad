/*
 * Request for the SearchFolderDocInfoList call. getRoles gives the parameter names and
 * getPermissions the values at the same indexes, with the int flags sent as decimal strings.
 */
package model;

import app.network.EmployeeInfo;

public class DocSearchRequest extends EmployeeInfo {
    public int isSearchFolder;
    public int isSearchDoc;
    public String searchCode;
    public String searchText;

    public DocSearchRequest(int isSearchFolder, int isSearchDoc, String searchCode, String searchText) {
        this.isSearchFolder = isSearchFolder;
        this.isSearchDoc = isSearchDoc;
        this.searchCode = searchCode;
        this.searchText = searchText;
    }

    @Override
    public String[] getRoles() {
        return new String[]{"isSearchFolder", "isSearchDoc", "searchCode", "searchText"};
    }

    @Override
    public String[] getPermissions() {
        // Order must match getRoles; null search strings are passed as null entries.
        return new String[]{isSearchFolder + "", isSearchDoc + "", searchCode, searchText};
    }

    @Override
    public String getTitle() {
        return "SearchFolderDocInfoList";
    }
}
