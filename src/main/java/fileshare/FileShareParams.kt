/*
 * Carries the query parameters of a shared file link, which Gson maps under the SerializedName
 * keys. fromUrl fills an instance by splitting a URL's query string into key=value pairs.
 */
package fileshare

import com.google.gson.annotations.SerializedName
import java.util.HashMap

/**
 * Parameters of a shared file link.
 */
class FileShareParams(
    @SerializedName("SecurityCode") var securityCode: String = "",
    @SerializedName("TimeSpan") var timeSpan: String = "",
    @SerializedName("FileID") val fileId: Int = 0,
    @SerializedName("Mode") var Mode: String = "",
    @SerializedName("ModeID") var modeId: String = ""
) {
    companion object {

        /**
         * Create from the query of a url such as ...?SecurityCode=<code>&TimeSpan=<span>&fileID=<id>&mode=<mode>&modeID=<modeId>
         */
        fun fromUrl(url: String): FileShareParams {
            // An empty URL yields an instance with every field at its default.
            if (url.isEmpty()) return FileShareParams()
            val arr = url.split("?")
            val params = arr[1].split("&")
            val tempMap = HashMap<String, String>()
            params.forEach {
                val pair = it.split("=")
                // A key that repeats overwrites its earlier value, so the last one wins.
                tempMap[pair[0]] = pair[1]
            }
            // Lookups use "fileID", "mode" and "modeID", and any missing key falls back to its
            // default; for example, "x?SecurityCode=a&fileID=7" gives securityCode "a", fileId 7
            // and "" for the rest.
            return FileShareParams(
                securityCode = tempMap["SecurityCode"] ?: "",
                timeSpan = tempMap["TimeSpan"] ?: "",
                fileId = tempMap["fileID"]?.toInt() ?: 0,
                Mode = tempMap["mode"] ?: "",
                modeId = tempMap["modeID"] ?: "",
            )
        }
    }
}
