package com.valdavo.m2.network.models.forum

import com.google.gson.annotations.SerializedName

/**
 * 提交论坛信息类
 */
class SubmitForumAddInfo {
    /**
     * Gson names the JSON fields from the SerializedName keys, not from the property names, so
     * renaming a property leaves the payload unchanged.
     */
    @SerializedName("ForumID")
    var forumid = 0

    @SerializedName("PublicFlag")
    var publicFlag = 0 // Int 唯一论坛：0是公开 ，1是非公开

    @SerializedName("Showsign")
    var showsign = 0 // Int 唯一论坛：0是显示签名 ，1是不显示签名

    @SerializedName("RecPostEmpName")
    var recPostEmpName = "" // string 唯一论坛的通知人，分号分隔“；”,如果论坛需要通知人,该项必填

    @SerializedName("Subject")
    var subject = "" // 主题

    @SerializedName("Body")
    var body = "" // 内容

    @SerializedName("SmileyID")
    var smileyID = ""//表情ID

    @SerializedName("NikeName")
    var nikeName:String = "";//匿名

}
