/*
 * Parses a search response into a total count and the list of result items it carries.
 */
package hf.iOffice.widget.udf.model;

import app.soap.callback.SoapUtils;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class UdfDataSearchModel {

    private int mTotalCount;

    private List<UdfDataSearchItem> mItems;

    public static UdfDataSearchModel getInstance(SoapObject object) {
        // TotalCount is taken from the response as sent, not counted from the parsed items.
        int totalCount = SoapUtils.getInt(object, "TotalCount");
        List<UdfDataSearchItem> items = new ArrayList<>();
        // Items is read only when TotalCount is positive; otherwise the list stays empty rather
        // than null, so callers can always iterate it.
        if (totalCount > 0) {
            SoapObject list = (SoapObject) object.getProperty("Items");
            for (int i = 0; i < list.getPropertyCount(); i++) {
                SoapObject item = (SoapObject) list.getProperty(i);
                UdfDataSearchItem searchItem = UdfDataSearchItem.getInstance(item);
                items.add(searchItem);
            }
        }

        return new UdfDataSearchModel(totalCount, items);
    }

    public UdfDataSearchModel(int totalCount, List<UdfDataSearchItem> items) {
        mTotalCount = totalCount;
        mItems = items;
    }

    public List<UdfDataSearchItem> getItems() {
        return mItems;
    }

    public int getTotalCount() {
        return mTotalCount;
    }
}
