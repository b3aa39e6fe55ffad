/*
 * Carries a settings payload decoded from JSON, with each property bound to the key named in its
 * @SerializedName and several properties holding lists of nested models.
 */
package com.valdavo.m2.network.models.settings

import com.google.gson.annotations.SerializedName

/**
 * Several parameters have no default, so Kotlin emits no no-argument constructor, and Gson's
 * reflective path can then skip these defaults when a key is absent.
 */
data class ServiceSettingInfo(
    @SerializedName("DjCopyRight") val djCopyRight: String = "",
    @SerializedName("JgCopyRight") val jgCopyRight: String = "",
    @SerializedName("IsAllowClientUploadAttr") val isAllowClientUploadAttr: Boolean = true,
    @SerializedName("FlowMode") val flowMode: List<FlowMod>?,
    @SerializedName("FlowKind") val flowKind: List<FlowKind>?,
    @SerializedName("Ads") val ads: List<AdPictureModel> = arrayListOf(),
    @SerializedName("jcbAds") val jcbAds: List<String> = arrayListOf(),
    @SerializedName("DesktopItems") val desktopItems: List<DesktopItem>?,
    @SerializedName("MsgMaxAddEmpNum") val msgMaxAddEmpNum: Int,
    @SerializedName("IoSysProfiles") val ioSysProfiles: List<IoSysProfileModel>?,
    @SerializedName("ClientSets") val clientSets: List<ClientSetModel>?,
    @SerializedName("BdetyyHisUrl") val bdetyyHisUrl: String? = "",
    @SerializedName("LoginType") val LoginType: Int? = 0,
)
