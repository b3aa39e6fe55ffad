/*
 * Gson-mapped entry of a folder listing, which isFolder marks as a folder or not, with creator id
 * and name, a cDate string kept unparsed, and a private flag.
 */
package com.valdavo.m2.network.models.folderDocInfo

import com.google.gson.annotations.SerializedName

/**
 * Plain class, so two entries are equal only when they are the same object.
 */
class FolderDocItem(
    @SerializedName("folderDocID")
    val folderDocID: Int,

    @SerializedName("hiFolderID")
    val hiFolderID: Int,

    @SerializedName("folderDocName")
    val folderDocName: String,

    @SerializedName("folderCode")
    val folderCode: String,

    @SerializedName("cEmpID")
    val cEmpID: Int,

    @SerializedName("cEmpName")
    val cEmpName: String,

    @SerializedName("cDate")
    val cDate: String,

    @SerializedName("isFolder")
    val isFolder: Boolean,

    @SerializedName("isPrivate")
    val isPrivate: Boolean
) {

}
