/*
 * Paged message-list query with two encodings: Gson-named fields for JSON, and parallel name and
 * value arrays for the action call, which are the only place the transient filters appear.
 */
package app.message.request;

import com.google.gson.annotations.SerializedName;

import model2.BaseRecord;

public class MsgListRequest extends BaseRecord {

    /**
     * transient keeps these out of Gson serialization; they reach the server only through
     * toPropertyValues.
     */
    public transient int showType;
    public transient boolean showUnSeal;
    public transient int lastMsgId;
    public transient boolean showAll;
    public transient boolean showFinishedOnly;

    @SerializedName("ShowStatus")
    public int showStatus;
    @SerializedName("SearchText")
    public String searchText;
    @SerializedName("Type")
    public int type;
    @SerializedName("PageIndex")
    public int pageIndex;
    @SerializedName("PageSize")
    public int pageSize;

    public MsgListRequest(String searchText, int pageIndex, int pageSize, int type,
                          int showType, boolean showUnSeal, boolean showAll, boolean showFinishedOnly, int lastMsgId) {
        this.searchText = searchText;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.type = type;
        this.showType = showType;
        this.showUnSeal = showUnSeal;
        this.showAll = showAll;
        this.showFinishedOnly = showFinishedOnly;
        this.lastMsgId = lastMsgId;
    }

    @Override
    public String[] toPropertyNames() {
        return new String[]{
                "SearchText",
                "sType",
                "iShowType",
                "showUnSeal",
                "bShowAll",
                "bShowFinishedOnly",
                "iLastMsgId",
                "iPageNum",
                "iPageSize",
        };
    }

    @Override
    public String[] toPropertyValues() {
        // Values pair with toPropertyNames by position, so both arrays must be reordered together.
        // type + 1 is added before the string join, so type 0 is sent as "1". searchText is passed
        // through unchanged, including null.
        return new String[]{
                searchText,
                type + 1 + "",
                showType + "",
                showUnSeal + "",
                showAll + "",
                showFinishedOnly + "",
                lastMsgId + "",
                pageIndex + "",
                "10",
        };
    }

    @Override
    public String get09ActionString() {
        return "GetMsgListV66";
    }
}
