/*
 * Gson model for one repair entry: text before and after the repair, its creator, creation time as
 * a string and an integer id.
 */
package com.valdavo.m2.network.models.flow

import com.google.gson.annotations.SerializedName

class FlowOpinionRepairModel (
        @SerializedName("BeforeRepair")
        var beforeRepair: String,
        @SerializedName("AfterRepair")
        var afterRepair: String,
        @SerializedName("Creator")
        var creator: String,
        @SerializedName("CreationTime")
        var creationTime: String,
        @SerializedName("Id")
        var id: Int

)
