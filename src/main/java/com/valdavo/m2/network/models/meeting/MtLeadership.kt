/*
 * Maps a leadership entry from JSON and adds a checked flag; Event wraps a list of these entries.
 */
package com.valdavo.m2.network.models.meeting

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class MtLeadership(
        @SerializedName("ID")
        var id: Int,
        @SerializedName("Name")
        var name: String,
        @SerializedName("EmpID")
        var empID: Int,
        ) {

    /**
     * Starts false for every entry.
     */
    var checked: Boolean = false

    class Event(
            val data: List<MtLeadership>

    )
}
