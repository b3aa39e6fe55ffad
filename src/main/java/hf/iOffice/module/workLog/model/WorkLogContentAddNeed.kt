/*
 * Holds the worktime and workstyle string lists read from a SOAP reply; it is Serializable, so it
 * can travel in a Bundle or Intent.
 */
package hf.iOffice.module.workLog.model

import org.ksoap2.serialization.SoapObject
import app.soap.callback.SoapUtils
import java.io.Serializable

class WorkLogContentAddNeed(
    var worktimeList: ArrayList<String>? = null,
    var workstyleList: ArrayList<String>? = null
) : Serializable {

    companion object {

        /**
         * Stores whatever SoapUtils.getStringList returns for each key, with no further checks.
         */
        fun fromSoap(soapObject: SoapObject): WorkLogContentAddNeed {
            val worktimeList = SoapUtils.getStringList(soapObject, "worktimeList")
            val workstyleList = SoapUtils.getStringList(soapObject, "workstyleList")

            return WorkLogContentAddNeed(
                worktimeList, workstyleList
            )
        }
    }
}
