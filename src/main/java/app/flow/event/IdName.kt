/*
 * Pairs an id with a name, which Gson reads from the JSON keys "Id" and "Name".
 */
package app.flow.event

import com.google.gson.annotations.SerializedName

class IdName(@SerializedName("Id") val id: String, @SerializedName("Name") val name: String)
