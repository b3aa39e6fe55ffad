/*
 * Holds a vote attached to a thread: its id, whether one or several options may be chosen, the
 * number of voters, whether the current user may vote, and the options. fromSoap reads these from
 * a SOAP reply and builds one VoteOption per entry of the option list.
 */
package app.forum2;

import java.util.ArrayList;
import java.util.List;

import app.soap.callback.SoapUtils;
import org.ksoap2.serialization.SoapObject;

public class VoteInfo {
    public int threadId;
    public boolean singleSelect;
    public int peopleNum;
    public boolean isCanVote;
    /**
     * Null only after the no-argument constructor; fromSoap always supplies a list, which may be
     * empty.
     */
    public List<VoteOption> options = null;

    public VoteInfo(int threadId, boolean singleSelect, int peopleNum, boolean isCanVote, List<VoteOption> options) {
        this.threadId = threadId;
        this.singleSelect = singleSelect;
        this.peopleNum = peopleNum;
        this.isCanVote = isCanVote;
        this.options = options;
    }

    public static VoteInfo fromSoap(SoapObject result) {
        int threadId = SoapUtils.getInt(result, "threadID");
        // The fallback values passed here are true for single selection and false for permission
        // to vote.
        boolean singleSelect = SoapUtils.getBooleanOr(result, "isSingleSelect", true);
        int peopleNum = SoapUtils.getInt(result, "peopleNum");
        boolean isCanVote = SoapUtils.getBooleanOr(result, "isCanVote", false);

        List<VoteOption> options = new ArrayList<>();
        // Options are read only when the list property exists and is itself a SoapObject;
        // otherwise the vote keeps an empty list. Each child of the list is cast to SoapObject.
        if (result.hasProperty("forumVoteOpTionList") &&
                result.getProperty("forumVoteOpTionList").getClass() == SoapObject.class) {

            SoapObject list = (SoapObject) result.getProperty("forumVoteOpTionList");
            for (int i = 0; i < list.getPropertyCount(); i++) {
                SoapObject optionSoap = (SoapObject) list.getProperty(i);
                options.add(VoteOption.fromSoap(optionSoap));
            }
        }

        return new VoteInfo(threadId, singleSelect, peopleNum, isCanVote, options);
    }

    public List<VoteOption> getOptions() {
        return options;
    }

    public int getPeopleNum() {
        return peopleNum;
    }

    public int getThreadId() {
        return threadId;
    }

    public boolean isCanVote() {
        return isCanVote;
    }

    public boolean isSingleSelect() {
        return singleSelect;
    }

    public VoteInfo() {}
}
