/*
 * Builds a paged, searchable column-listing request; getRoles and getPermissions line up five
 * names with five values by index.
 */
package app.network.model;

import com.google.gson.annotations.SerializedName;

import app.network.EmployeeInfo;

public class ChannelColumnInfoRequest extends EmployeeInfo {
    @SerializedName("portletId")
    public int portletId;
    @SerializedName("pageIndex")
    public int pageIndex;
    @SerializedName("pageSize")
    public int pageSize;
    @SerializedName("pattern")
    public String pattern;
    /**
     * transient keeps mode out of Gson serialization, yet getPermissions still sends it as the
     * fifth value.
     */
    public transient int mode;

    public ChannelColumnInfoRequest(int portletId, int pageIndex, String pattern, int mode) {
        this.portletId = portletId;
        this.pageIndex = pageIndex;
        // The page size is fixed at 10 here, and the constructor offers no way to choose it.
        this.pageSize = 10;
        this.pattern = pattern;
        this.mode = mode;
    }

    @Override
    public String[] getRoles() {
        return new String[]{"columnID", "pageNum", "pageSize", "searchText", "mode"};
    }

    @Override
    public String[] getPermissions() {
        // pattern goes in unconverted, so a null pattern stays null in the array, while the int
        // fields always become digit strings.
        return new String[]{portletId + "", pageIndex + "", pageSize + "", pattern, mode + ""};
    }

    @Override
    public String getTitle() {
        return "GetChannelColumnInfoV20600";
    }
}
