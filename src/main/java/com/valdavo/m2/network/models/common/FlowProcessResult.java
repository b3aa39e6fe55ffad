/*
 * Gson-mapped outcome of a flow processing request: result code, fast-processing and SMS-reminder
 * flags, message, optional pre-assignment details and a document value.
 */
package com.valdavo.m2.network.models.common;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FlowProcessResult {

    @SerializedName("Result")
    private int mResult;

    @SerializedName("IsFastProcessing")
    private boolean mIsFastProcessing;

    @SerializedName("IsSMSRemind")
    private boolean mIsSMSRemind;

    @SerializedName("Message")
    private String mMessage;

    @SerializedName("PreAssignInfo")
    private PreAssginInfo mPreAssignInfo;

    @SerializedName("DocValue")
    private String DocValue;

    @SerializedName("NextStepActionCode")
    @Nullable
    private String nextStepActionCode;

    public String getDocValue() {
        return DocValue;
    }

    public boolean getIsFastProcessing() {
        return mIsFastProcessing;
    }

    public boolean getIsSMSRemind() {
        return mIsSMSRemind;
    }

    public String getMessage() {
        return mMessage;
    }

    /**
     * A null or absent code is replaced by "" and stored back, so this and every later call return
     * the same non-null "".
     */
    @NonNull
    public String getNextStepActionCode(){
        if(nextStepActionCode == null){
            nextStepActionCode = "";
        }
        return nextStepActionCode;
    }

    public PreAssginInfo getPreAssignInfo() {
        return mPreAssignInfo;
    }

    public int getResult() {
        return mResult;
    }
}
