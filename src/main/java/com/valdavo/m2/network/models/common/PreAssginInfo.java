/*
 * Describes the candidate assignees for a document step: document id, step id, a single-selection
 * flag, the next step name and a list of PreAssignItem entries. It can be built from values,
 * decoded by Gson, or parsed from a JSON string with org.json. It is Serializable along with its
 * items, so the whole object, list included, can be written through Java serialization.
 */
package com.valdavo.m2.network.models.common;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PreAssginInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("DocId")
    private int mDocId;

    @SerializedName("DocStepId")
    private int mDocStepId;

    @SerializedName("PreAssignItems")
    private ArrayList<PreAssignItem> mPreAssignItems;

    @SerializedName("SingleSel")
    private boolean mSingleSel;

    @SerializedName("NextStepName")
    private String mStepName;

    /**
     * Leaves the next step name null, since it takes no such argument.
     */
    public PreAssginInfo(int docId, int docStepId, boolean singleSel, ArrayList<PreAssignItem> preAssignItems) {
        mDocId = docId;
        mDocStepId = docStepId;
        mSingleSel = singleSel;
        mPreAssignItems = preAssignItems;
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

    public boolean isSingleSel() {
        return mSingleSel;
    }

    /**
     * Any failure resets all fields to zero, false and an empty list, which also drops items
     * parsed before the failure. Failures include text whose top value is not an object
     * (ClassCastException) and a missing or mistyped key. The next step name is never set here.
     */
    public PreAssginInfo(String jsonData) {
        try {
            JSONTokener jsonParser = new JSONTokener(jsonData);
            JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
            mDocId = jsonObject.getInt("DocId");
            mDocStepId = jsonObject.getInt("DocStepId");
            mSingleSel = jsonObject.getBoolean("SingleSel");
            mPreAssignItems = new ArrayList<>();
            Object obj = jsonObject.get("PreAssignItems");
            // When "PreAssignItems" is present but not an array, such as a JSON null or a string,
            // the list stays empty and no error is raised.
            if(obj.getClass() == JSONArray.class) {
                JSONArray jsonArray = jsonObject.getJSONArray("PreAssignItems");
                for(int i = 0; i < jsonArray.length() ; i++) {
                    // Reusing jsonObject is harmless here because the outer object's fields were
                    // already read.
                    jsonObject = (JSONObject)jsonArray.get(i);
                    int empId = jsonObject.getInt("EmpID");
                    String empName = jsonObject.getString("EmpName");
                    mPreAssignItems.add(new PreAssignItem(empId, empName));
                }
            }
        } catch (Exception e) {
            mDocId = 0;
            mDocStepId = 0;
            mSingleSel = false;
            mPreAssignItems = new ArrayList<>();
        }
    }
}
