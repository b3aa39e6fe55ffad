/*
 * Holds one page of message list items plus the total count. Gson builds it from "TotalItem" and
 * "ItemList", or it is built from a SOAP response.
 */
package hf.iOffice.module.message.v2.model;

import androidx.annotation.Keep;

import app.message.request.MessageItem;
import app.soap.callback.SoapUtils;

import com.google.gson.annotations.SerializedName;

import model2.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

@Keep
public class MsgListResponseModel extends BaseModel {

    @SerializedName("TotalItem")
    public int totalItem;

    @SerializedName("ItemList")
    public List<MessageItem> itemList;

    /**
     * Starts with zero items and an empty, non-null list, so callers can iterate without null
     * checks.
     */
    public MsgListResponseModel() {
        totalItem = 0;
        itemList = new ArrayList<>();
    }

    public MsgListResponseModel(SoapObject soapObject) {

        totalItem = SoapUtils.getInt(soapObject, "totalItem");

        itemList = new ArrayList<>();

        // SOAP uses the lower-case keys "totalItem" and "datalist". Items are added only when
        // "datalist" is a nested SoapObject, so any other value leaves the list empty.
        if (soapObject.getProperty("datalist").getClass() == SoapObject.class) {
            SoapObject so = (SoapObject) soapObject.getProperty("datalist");
            for (int i = 0; i < so.getPropertyCount(); i++) {
                SoapObject noticeResult = (SoapObject) so.getProperty(i);
                MessageItem item = MessageItem.fromSoap(noticeResult);
                itemList.add(item);
            }
        }
    }
}
