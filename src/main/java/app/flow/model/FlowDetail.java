/*
 * Builds the detail of a flow step from a SoapObject reply: ids, an ActionRight wrapper, a
 * password type, a BJCA open id and a list of FlowManageItem taken from the "ManageItems" child.
 * setSelectedStepIds later turns comma-separated item indexes into the DocStepIds of those items.
 * It therefore relies on manageItems having been filled, in reply order, by the constructor. tag
 * and selectedStepIds start as empty strings.
 */
package app.flow.model;

import hf.iOffice.module.flow.v2.model.ActionRight;
import hf.iOffice.module.flow.v2.model.FlowManageItem;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

import app.soap.callback.SoapUtils;

public class FlowDetail {
    public int docId;
    public int docStepId;
    public boolean bany;
    public ActionRight actionRight;
    public ArrayList<FlowManageItem> manageItems;
    public int pwdType;

    public boolean hasPwd;

    public String bjcaOpenId;

    public String tag;
    public String selectedStepIds;

    public FlowDetail(SoapObject source) {
        ArrayList<FlowManageItem> flowManageItems = new ArrayList<>();
        this.docId = SoapUtils.getInt(source, "DocId");
        this.docStepId = SoapUtils.getInt(source, "DocStepId");
        this.bany = SoapUtils.getBoolean(source, "Bany");
        // The "ActionRight" property is cast to SoapObject and passed unchanged to the ActionRight
        // constructor.
        SoapObject actionRightObj = (SoapObject) source.getProperty("ActionRight"); //取得ActionRight动作权限对象
        this.actionRight = new ActionRight(actionRightObj);
        this.pwdType = SoapUtils.getInt(source, "PwdType");
        // hasPwd is true for any pwdType except -1, the same test that hasPwdType() applies on
        // every call. For example, 0 gives true and -1 gives false.
        this.hasPwd = this.pwdType == -1 ? false : true;
        this.tag = "";
        this.selectedStepIds = "";

        this.bjcaOpenId = SoapUtils.getString(source, "BJCAOpenId");

        // Any exception while reading ManageItems is only printed. manageItems is assigned after
        // the loop, so on failure it stays null rather than holding a partial list.
        try {

            SoapObject manageItemsObj = (SoapObject) source.getProperty("ManageItems");//取得ManageItems经办操作对象

            // Each child is cast to SoapObject. Items are kept in reply order, and this order is
            // the index space that setSelectedStepIds uses.
            for (int i = 0; i < manageItemsObj.getPropertyCount(); i++) {
                SoapObject item = (SoapObject) manageItemsObj.getProperty(i);
                flowManageItems.add(new FlowManageItem(item));
            }
            manageItems = flowManageItems;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ActionRight getActionRight() {
        return actionRight;
    }

    public String getBjcaOpenId() {
        return bjcaOpenId;
    }

    public int getDocId() {
        return docId;
    }

    public int getDocStepId2() {
        return docStepId;
    }

    public ArrayList<FlowManageItem> getManageItems() {
        return manageItems;
    }

    public String getSelectedStepIds() {
        // Returns "" in place of null, so callers always get a string.
        if (this.selectedStepIds == null) return "";
        return this.selectedStepIds;
    }

    public int getPwdType() {
        return pwdType;
    }

    public boolean isBany() {
        return bany;
    }

    public boolean hasPwdType() {
        return this.pwdType != -1;
    }



    //将所选经办项的下标转换为对应的DocStepId
    public void setSelectedStepIds(String ids) {
        // Acts only when the action type id is 8. For any other type, or for an empty string,
        // selectedStepIds keeps its previous value. The input holds zero-based positions in
        // manageItems.
        if (actionRight.getActionTypeId() == 8) {
            if (!ids.equals("")) {
                if (ids.contains(",")) {
                    String[] splits = ids.split(",");
                    StringBuilder sb = new StringBuilder();
                    for (String idx : splits) {
                        // A part that is not a number throws NumberFormatException, and an index
                        // past the list throws IndexOutOfBoundsException. Neither is caught here.
                        int index = Integer.parseInt(idx);
                        FlowManageItem item = manageItems.get(index);
                        sb.append(item.getDocStepId() + ",");
                    }
                    // For example, "0,2", where item 0 has DocStepId 11 and item 2 has DocStepId
                    // 15, builds "11,15,". Dropping the last character gives "11,15".
                    this.selectedStepIds = sb.substring(0, sb.length() - 1);
                } else {
                    // A single index with no comma, such as "1", maps straight to that one item's
                    // DocStepId as a string.
                    int index = Integer.parseInt(ids);
                    FlowManageItem item = manageItems.get(index);
                    this.selectedStepIds = item.getDocStepId() + "";
                }
            }

        }

    }

}
