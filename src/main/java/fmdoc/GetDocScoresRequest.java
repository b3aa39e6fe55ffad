/*
 * Request for GetFolderDocScoreList for one document, sending the name docID with the id as a
 * decimal string.
 */
package fmdoc;

import app.network.EmployeeInfo;

public class GetDocScoresRequest extends EmployeeInfo {
    public int docID;

    public GetDocScoresRequest(int docID) {
        this.docID = docID;
    }

    @Override
    public String[] getRoles() {
        return new String[]{"docID"};
    }

    @Override
    public String[] getPermissions() {
        return new String[]{docID + ""};
    }

    @Override
    public String getTitle() {
        return "GetFolderDocScoreList";
    }
}
