/*
 * Address, port and type, which Gson maps to the JSON keys named in each annotation.
 */
package app.model

import com.google.gson.annotations.SerializedName

class ServerConfig(
    @SerializedName("address")
    var address: String,

    @SerializedName("port")
    var port: String,

    @SerializedName("type")
    var type: Int
)
