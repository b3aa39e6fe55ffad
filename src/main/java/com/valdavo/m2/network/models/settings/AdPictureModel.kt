package com.valdavo.m2.network.models.settings

import com.google.gson.annotations.SerializedName

/**
 * @Description : 广告图片模型
 */
data class AdPictureModel(
    /**
     * 图片名称
     */
    @SerializedName("PitureName")
    val pictureName: String,
    /**
     * 图片ID
     */
    @SerializedName("PitureId")
    val pictureId: Int,
    /**
     * 跳转URL
     */
    @SerializedName("ToUrl")
    val ToUrl: String
)
