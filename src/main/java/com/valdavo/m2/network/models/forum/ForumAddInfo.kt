package com.valdavo.m2.network.models.forum

import com.google.gson.annotations.SerializedName

/**
 * 论坛添加信息类
 */
class ForumAddInfo(
    @SerializedName("forumIDList")
    var forumIDList: ArrayList<String> = ArrayList(),
    @SerializedName("forumNameList")
    var forumNameList: ArrayList<String> = ArrayList(),
    @SerializedName("themeItemNameList")
    var themeItemNameList: ArrayList<String> = ArrayList(),

    @SerializedName("smileIDList")
    var smileIDList: ArrayList<String> = ArrayList(),
    @SerializedName("smileUrlList")
    var smileUrlList: ArrayList<String> = ArrayList()
)
