/*
 * Models the report home page: a list of channels, a total count, per-channel column info and the
 * page's action rights. The SOAP constructor first collects one list of ChannelColumn per entry of
 * channelColumnLists, then builds each ChannelItem from channelList together with the column list
 * at the same index, then reads totalCount, channelColumnInfoList and actionRight. The Gson
 * @SerializedName keys on the fields name JSON properties, while the SOAP constructor reads
 * lower-camel property names. The two picker helpers turn channelList into PickerItem lists.
 */
package com.valdavo.m2.module.portal.model;

import app.soap.callback.SoapUtils;

import com.google.gson.annotations.SerializedName;

import app.network.ApiResponse;

import app.dropdown.PickerItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 报表首页实体类
 * 
 */
public class NewPortalHome extends ApiResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	
	@SerializedName("ChannelList")
	private List<ChannelItem> channelList; // 频道列表

	@SerializedName("TotalCount")
	private int totalCount; // 总记录条数

	@SerializedName("ChannelColumnInfoList")
	private List<ChannelColumnInfo> channelColumnInfoList; // 频道对应的列信息列表
	
    private NewPortalHomeActionRight actionRight;

	/**
	 * 构造函数个，需要解析
	 * 
	 * @param response
	 */
	public NewPortalHome(SoapObject response) {

		// 取得频道列对象信息
		List<List<ChannelColumn>> channelColumnLists = new ArrayList<List<ChannelColumn>>();
		// Each optional block checks that the property exists and is a SoapObject before casting,
		// so a missing or primitive-valued property leaves that collection empty.
		if (response.hasProperty("channelColumnLists")
				&& response.getProperty("channelColumnLists").getClass() == SoapObject.class) {
			SoapObject channelColumnLists_SOAP = (SoapObject) response.getProperty("channelColumnLists");

			for (int i = 0; i < channelColumnLists_SOAP.getPropertyCount(); i++) {
				List<ChannelColumn> list_ChanelColumnInfo = new ArrayList<ChannelColumn>();

				// An entry that is not a SoapObject still adds an empty list below, which keeps
				// the list index equal to the channel index used later.
				if (channelColumnLists_SOAP.getProperty(i).getClass() == SoapObject.class) {
					SoapObject channelColumnLists_item = (SoapObject) channelColumnLists_SOAP.getProperty(i);

					// Only the presence of a ChannelColumn child is tested; once it is there, the
					// loop reads every property of the item by position and casts each to
					// SoapObject.
					if (channelColumnLists_item.hasProperty("ChannelColumn")
							&& channelColumnLists_item.getProperty("ChannelColumn").getClass() == SoapObject.class) {

						for (int j = 0; j < channelColumnLists_item.getPropertyCount(); j++) {
							SoapObject channelColumn = (SoapObject) channelColumnLists_item.getProperty(j);
							list_ChanelColumnInfo.add(new ChannelColumn(channelColumn));
						}

					}

				}
				channelColumnLists.add(list_ChanelColumnInfo);
			}

		}

		// 取得频道对象信息
		this.channelList = new ArrayList<ChannelItem>();
		// Each channel entry is cast to SoapObject directly and paired by position with the column
		// list built above.
		if (response.hasProperty("channelList") && response.getProperty("channelList").getClass() == SoapObject.class) {

			SoapObject channelList_SOAP = (SoapObject) response.getProperty("channelList");
			for (int i = 0; i < channelList_SOAP.getPropertyCount(); i++) {
				SoapObject channelList_item = (SoapObject) channelList_SOAP.getProperty(i);
				List<ChannelColumn> channelColumns = null;
				// A channel whose index has no column list gets null: with three channels and two
				// column lists, the third ChannelItem receives null.
				if(channelColumnLists.size() > i){
				 channelColumns = channelColumnLists.get(i);
				}
				this.channelList.add(new ChannelItem(channelList_item, channelColumns));
			}
		}

		// totalCount is read from the response, not counted from channelList, so it need not equal
		// the list size.
		this.totalCount = SoapUtils.getInt(response, "totalCount");

		// 取得频道对应的列信息对象信息
		this.channelColumnInfoList = new ArrayList<ChannelColumnInfo>();
		if (response.hasProperty("channelColumnInfoList")
				&& response.getProperty("channelColumnInfoList").getClass() == SoapObject.class) {
			SoapObject channelColumnInfoList_SOAP = (SoapObject) response.getProperty("channelColumnInfoList");
			for (int i = 0; i < channelColumnInfoList_SOAP.getPropertyCount(); i++) {
				SoapObject channelColumnInfoList_item = (SoapObject) channelColumnInfoList_SOAP.getProperty(i);
				this.channelColumnInfoList.add(new ChannelColumnInfo(channelColumnInfoList_item));
			}
		}
		
		// 权限
		if(response.hasProperty("actionRight") && response.getProperty("actionRight").getClass() == SoapObject.class){
			// When actionRight is absent or not a SoapObject, the no-argument rights object is
			// used, so getActionRight never returns null for an instance built here.
			this.actionRight = new NewPortalHomeActionRight( (SoapObject)response.getProperty("actionRight"));
		}
		else{
			this.actionRight = new NewPortalHomeActionRight();
		}
	}

    public NewPortalHomeActionRight getActionRight() {
        return actionRight;
    }

    public List<ChannelColumnInfo> getChannelColumnInfoList() {
        return channelColumnInfoList;
    }

    /**
     * 获取频道列
     * @return
     */
    public List<List<PickerItem>> getChannelColumnTitles() {
        // One entry per channel, in channelList order, each produced by
        // ChannelItem.getChannelColumnTitles.
        List<List<PickerItem>> channelColumnTitles = new ArrayList<>();
        for (ChannelItem item: channelList) {
            channelColumnTitles.add(item.getChannelColumnTitles());
        }
        return channelColumnTitles;
    }

    public List<ChannelItem> getChannelList() {
        return channelList;
    }

    /**
     * 获取频所含道列名
     * @return
     */
    public List<PickerItem> getChannelTitles() {
        List<PickerItem> titles = new ArrayList<>();
        PickerItem item;
        for (ChannelItem it: channelList) {
            // Each picker item takes the channel name and its getNoReadCount value; an empty
            // channelList gives an empty list.
            item = new PickerItem(it.getName(), it.getNoReadCount());
            titles.add(item);
        }
        return titles;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
