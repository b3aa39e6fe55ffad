/*
 * Payload tying a comment to a document and one of its steps.
 */
package com.valdavo.m2.network.models.flow

import com.google.gson.annotations.SerializedName

class FlowRepairOpinionModel(
        @SerializedName("DocId")
        var docId: Int,
        @SerializedName("DocStepId")
        var docStepId: Int,

        @SerializedName("Comment")
        var comment: String
 ) {

    /**
     * Quotes only the comment; for example, docId=3, docStepId=7 and comment ok print
     * comment='ok'.
     */
    override fun toString(): String {
        return "FlowRepairOpinionModel(docId=$docId, docStepId=$docStepId, comment='$comment')"
    }
}
