/*
 * Request for AddFolderDocComment with a document id and comment text. getRoles names the
 * parameters, and getPermissions gives their values in the same order.
 */
package fmdoc;

import app.network.EmployeeInfo;

public class AddDocCommentRequest extends EmployeeInfo {
    public int docID;
    public String commentary;

    public AddDocCommentRequest(int docID, String commentary) {
        this.docID = docID;
        this.commentary = commentary;
    }

    @Override
    public String[] getRoles() {
        return new String[]{"docID", "commentary"};
    }

    @Override
    public String[] getPermissions() {
        return new String[]{docID + "", commentary};
    }

    @Override
    public String getTitle() {
        return "AddFolderDocComment";
    }
}
