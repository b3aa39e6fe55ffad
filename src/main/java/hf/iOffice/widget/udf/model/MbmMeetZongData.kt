/*
 * Gson model mapping the boolean JSON fields "body" and "type".
 */
package hf.iOffice.widget.udf.model

import com.google.gson.annotations.SerializedName

class MbmMeetZongData (
        @SerializedName("body")
        val body: Boolean,

        @SerializedName("type")
        val type: Boolean
)
