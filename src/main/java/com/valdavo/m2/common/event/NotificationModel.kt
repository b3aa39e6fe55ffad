/*
 * Gson-mapped notification record whose JSON keys bind to private fields. Code can set only the
 * content and the employee id. The content reads back as empty rather than null when it is absent.
 */
package com.valdavo.m2.common.event

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 消息通知
 */
@Keep
class NotificationModel {

    @SerializedName("ID")
    private var serverId: String? = null

    @SerializedName("CDate")
    private var mCDate: String? = null

    @SerializedName("Content")
    private var mContent: String? = null

    @SerializedName("ModeID")
    private var mModeId: String? = null


    @SerializedName("Type")
    private var mType: Int = 0

    @SerializedName("EmpID")
    private var mEmpId: Int = 0


    var content: String?
        get() { return mContent ?: "" }
        set(v) { mContent = v }

    fun setEmpId(id: Int) { mEmpId = id }

}
