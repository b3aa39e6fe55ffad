/*
 * Describes the people and groups to choose from for a flow step. It holds doc and step ids, a
 * single-selection flag, whether more users may be chosen, the next step name, and lists of
 * PreAssignItem people and PreAssignGroup groups. It can be built from SOAP, from a JSON string,
 * or from values already in hand. The SOAP constructor creates both lists and fills them only when
 * the source holds a nested SoapObject. The JSON constructor does the same with JSONArray values
 * but falls back to defaults on any error.
 */
package hf.iOffice.module.flow.v2.model;

import app.soap.callback.SoapUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.ksoap2.serialization.SoapObject;

public class PreAssginInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    @SerializedName("DocId")
    private int mDocId;
    @SerializedName("DocStepId")
    private int mDocStepId;
    @SerializedName("SingleSel")
    private boolean mSingleSel;// 单选多选
    @SerializedName("PreAssignItems")
    private ArrayList<PreAssignItem> mPreAssignItems;
    @SerializedName("Groups")
    private ArrayList<PreAssignGroup> mPreAssignGroups;
    @SerializedName("CanSelMoreUser")
    private boolean canSelMoreUser;
    @SerializedName("NextStepName")
    private String mStepName;

    /**
     * Sets only the ids, the flag and the items, with the split argument stored as mSingleSel;
     * groups, next step name and canSelMoreUser stay null or false.
     */
    public PreAssginInfo(int docId, int docStepId, boolean split,
                         ArrayList<PreAssignItem> itemPreAssignItems) {
        super();
        this.mDocId = docId;
        this.mDocStepId = docStepId;
        this.mSingleSel = split;
        this.mPreAssignItems = itemPreAssignItems;
    }

    /**
     * Same as the four-argument form, but it also stores the groups; next step name and
     * canSelMoreUser are still left unset.
     */
    public PreAssginInfo(int docId, int docStepId, boolean split,
                         ArrayList<PreAssignItem> itemPreAssignItems,
                         ArrayList<PreAssignGroup> itemPreAssignGroups) {
        super();
        this.mDocId = docId;
        this.mDocStepId = docStepId;
        this.mSingleSel = split;
        this.mPreAssignItems = itemPreAssignItems;
        this.mPreAssignGroups = itemPreAssignGroups;
    }

    public PreAssginInfo(SoapObject soapObject) {
        this.mDocId = SoapUtils.getInt(soapObject, "DocId");
        this.mDocStepId = SoapUtils.getInt(soapObject, "DocStepId");
        this.mStepName = SoapUtils.getString(soapObject, "NextStepName");
        this.mSingleSel = SoapUtils.getBoolean(soapObject, "SingleSel");
        this.canSelMoreUser = SoapUtils.getBoolean(soapObject, "CanSelMoreUser");
        this.mPreAssignItems = new ArrayList<>();
        if (soapObject.hasProperty("PreAssignItems")) {
            // The class must be exactly SoapObject; a missing or primitive value leaves the list
            // empty rather than null.
            if (soapObject.getProperty("PreAssignItems").getClass() == SoapObject.class) {
                SoapObject preAssignItemInfos = (SoapObject) soapObject
                        .getProperty("PreAssignItems");
                for (int j = 0; j < preAssignItemInfos.getPropertyCount(); j++) {

                    // Each child is cast to SoapObject, so a child of another type throws
                    // ClassCastException out of the constructor.
                    SoapObject preAssignItemInfo = (SoapObject) preAssignItemInfos
                            .getProperty(j);
                    mPreAssignItems.add(new PreAssignItem(preAssignItemInfo));
                }
            }
        }

        this.mPreAssignGroups = new ArrayList<>();
        if (soapObject.hasProperty("Groups")) {
            if (soapObject.getProperty("Groups").getClass() == SoapObject.class) {
                SoapObject infos = (SoapObject) soapObject
                        .getProperty("Groups");
                for (int j = 0; j < infos.getPropertyCount(); j++) {

                    SoapObject info = (SoapObject) infos
                            .getProperty(j);
                    mPreAssignGroups.add(new PreAssignGroup(info));
                }
            }
        }
    }

    public PreAssginInfo(String jsonStr) {
        try {
            // The top value must be a JSON object; an array or any other value fails the cast, and
            // the catch below absorbs that failure.
            JSONObject jsonData = (JSONObject) new JSONTokener(jsonStr)
                    .nextValue();
            this.mDocId = jsonData.getInt("DocId");
            this.mDocStepId = jsonData.getInt("DocStepId");
            this.mSingleSel = jsonData.getBoolean("SingleSel");
            // NextStepName is never read on this path, so getNextStepName returns null for objects
            // built from JSON.
            this.canSelMoreUser = jsonData.getBoolean("CanSelMoreUser");
            this.mPreAssignItems = new ArrayList<>();
            // get throws when PreAssignItems is absent, so a missing key also ends in the catch; a
            // present value that is not an array, such as JSON null, just leaves the list empty.
            if (jsonData.get("PreAssignItems").getClass() == JSONArray.class) {
                JSONArray arrayList = jsonData
                        .getJSONArray("PreAssignItems");
                for (int i = 0; i < arrayList.length(); i++) {
                    JSONObject itemJsonData = (JSONObject) arrayList.get(i);
                    // Only EmpID and EmpName are taken, so items built here have a null table name
                    // and a table id of 0.
                    int empId = itemJsonData.getInt("EmpID");
                    String empName = itemJsonData.getString("EmpName");
                    mPreAssignItems.add(new PreAssignItem(empId,
                            empName));
                }
            }

            this.mPreAssignGroups = new ArrayList<>();
            if (jsonData.get("Groups").getClass() == JSONArray.class) {
                JSONArray arrayList = jsonData
                        .getJSONArray("Groups");
                for (int i = 0; i < arrayList.length(); i++) {
                    JSONObject itemJsonData = (JSONObject) arrayList.get(i);
                    String tableName = itemJsonData.getString("TableName");
                    int id = itemJsonData.getInt("Id");
                    String name = itemJsonData.getString("Name");
                    mPreAssignGroups.add(new PreAssignGroup(tableName, id, name));
                }
            }
        } catch (Exception e) {
            // On failure only the ids, the flag and the item list are reset. canSelMoreUser keeps
            // any value already read. mPreAssignGroups is null if the error came before it was
            // allocated, and otherwise holds whatever groups were read.
            this.mDocId = 0;
            this.mDocStepId = 0;
            this.mSingleSel = false;
            this.mPreAssignItems = new ArrayList<PreAssignItem>();
        }
    }

    public int getDocId() {
        return mDocId;
    }

    public int getDocStepId() {
        return mDocStepId;
    }

    public String getNextStepName() {
        return mStepName;
    }

    public ArrayList<PreAssignItem> getPreAssignItems() {
        return mPreAssignItems;
    }


    /**
     * Returns null for objects built by the four-argument constructor.
     */
    public ArrayList<PreAssignGroup> getmPreAssignGroups() {
        return mPreAssignGroups;
    }

    public boolean isCanSelMoreUser() {
        return canSelMoreUser;
    }

    public boolean isSingleSel() {
        return mSingleSel;
    }
}
