/*
 * Gson target for a paged flow list. "TotalCount" and "Items" map to the fields, which keep 0 and
 * an empty list when the JSON omits them.
 */
package app.flow.model;

import com.google.gson.annotations.SerializedName;

import hf.iOffice.module.flow.v2.model.FlowListItem;

import java.util.ArrayList;
import java.util.List;

public class FlowListResult {

    @SerializedName("TotalCount")
    public int totalCount = 0;

    @SerializedName("Items")
    public List<FlowListItem> items = new ArrayList<>();

    public List<FlowListItem> getItems() {
        return items;
    }

    public int getTotalCount() {
        return totalCount;
    }

}
