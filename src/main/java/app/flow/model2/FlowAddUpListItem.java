/*
 * One quick-flow mode with its name, usage count and child items. parseList turns a SOAP list into
 * these objects. For each child it reads the mode, name and applycount elements and, when present,
 * the SubItems children through SelFlowItem.getInstance. The remaining members are plain
 * accessors.
 */
package app.flow.model2;

import hf.iOffice.module.flow.v2.model.addup.SelFlowItem;

import app.soap.callback.SoapUtils;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 快捷加办列表子项，也是快捷流程的一级属性
 */
public class FlowAddUpListItem {

	// 流程模式标识
	public String modCode;

	// 流程模式对应名称
	public String modName;

	// 流程使用次数
	public int applyCount;
	// 该父结点类别下的所有子项
	public List<SelFlowItem> subItems;

	public FlowAddUpListItem(String modCode, String modName, int applyCount, List<SelFlowItem> subItems) {
		this.modCode = modCode;
		this.modName = modName;
		this.applyCount = applyCount;
		this.subItems = subItems;
	}

	public static List<FlowAddUpListItem> parseList(SoapObject info) {
		List<FlowAddUpListItem> fruits = new ArrayList<FlowAddUpListItem>();
		// Each direct child of info becomes one item, kept in response order.
		for (int i = 0; i < info.getPropertyCount(); i++) {
			SoapObject dataProperty = (SoapObject) info.getProperty(i);
			String md = SoapUtils.getString(dataProperty,"mode");
			String nm = SoapUtils.getString(dataProperty,"name");
			int ac = SoapUtils.getInt(dataProperty, "applycount");
			// A fresh list is made for each item, so an item without SubItems has an empty list,
			// not null. A child with three SubItems entries gets three, and a child with none gets
			// zero.
			List<SelFlowItem> subItems = new ArrayList<SelFlowItem>();
			if(dataProperty.hasProperty("SubItems")) {
				SoapObject subProperty = (SoapObject) dataProperty.getProperty("SubItems");
				for (int j = 0; j < subProperty.getPropertyCount(); j++) {
					SoapObject subItem = (SoapObject) subProperty.getProperty(j);
					SelFlowItem sub = SelFlowItem.getInstance(subItem);
					subItems.add(sub);
				}
			}
			FlowAddUpListItem dto = new FlowAddUpListItem(md, nm, ac, subItems);
			fruits.add(dto);
		}
		return fruits;
	}

	public int getApplyCount() {
		return applyCount;
	}

	public String getModCode() {
		return modCode;
	}

	public String getModName() {
		return modName;
	}

	public List<SelFlowItem> getSubItems() {
		return subItems;
	}

	public void setSubItems(List<SelFlowItem> subItems) {
		this.subItems = subItems;
	}

	public void setModCode(String modCode) {
		this.modCode = modCode;
	}

	@Override
	public String toString() {
		// Prints modCode and modName twice, once from the fields and once from the getters.
		return "FlowAddUpListItem [modCode=" + modCode + ", modName=" + modName + ", getModCode()=" + getModCode() + ", getModName()="
				+ getModName() + "]";
	}
}
