/*
 * Request for AddFolderDocScore. getRoles and getPermissions are parallel arrays; for example,
 * docID 7 and score 5 give the values "7" and "5".
 */
package fmdoc;

import app.network.EmployeeInfo;

public class AddDocScoreRequest extends EmployeeInfo {
    public int docID;
    public int score;

    public AddDocScoreRequest(int docID, int score) {
        this.docID = docID;
        this.score = score;
    }

    @Override
    public String[] getRoles() {
        return new String[]{"docID", "score"};
    }

    @Override
    public String[] getPermissions() {
        return new String[]{docID + "", score + ""};
    }

    @Override
    public String getTitle() {
        return "AddFolderDocScore";
    }
}
