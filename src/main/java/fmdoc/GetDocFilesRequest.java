/*
 * Request for GetFolderDocFileList. The three names from getRoles pair by index with the values
 * from getPermissions: the ints as decimal strings and modCode as given, even if null.
 */
package fmdoc;

import app.network.EmployeeInfo;

public class GetDocFilesRequest extends EmployeeInfo {
    public int docID;
    public String modCode;
    public int requestID;

    public GetDocFilesRequest(int docID, String modCode, int requestID) {
        this.docID = docID;
        this.modCode = modCode;
        this.requestID = requestID;
    }

    @Override
    public String[] getRoles() {
        return new String[]{"docID", "modCode", "requestID"};
    }

    @Override
    public String[] getPermissions() {
        return new String[]{docID + "", modCode, requestID + ""};
    }

    @Override
    public String getTitle() {
        return "GetFolderDocFileList";
    }
}
