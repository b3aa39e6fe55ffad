/*
 * Holds one work-log content entry read from a SOAP object. fromSoap reads the id and four text
 * fields by name and passes them to the constructor; it is Serializable for passing between
 * screens.
 */
package hf.iOffice.module.workLog.model

import org.ksoap2.serialization.SoapObject
import app.soap.callback.SoapUtils
import java.io.Serializable

class WorkLogContentItem(
    var workContentId: Int? = null,
    var worktime: String? = null,
    var workstyle: String? = null,
    var worktimeout: String? = null,
    var workcontent: String? = null
) : Serializable {

    companion object {

        fun fromSoap(soapObject: SoapObject): WorkLogContentItem {
            // -1 is given as the fallback, so after fromSoap the id is never null; callers test
            // for -1 instead.
            val workContentId = SoapUtils.getIntOr(soapObject, "workContentId", -1)
            val worktime = SoapUtils.getString(soapObject, "worktime")
            val workstyle = SoapUtils.getString(soapObject, "workstyle")
            val worktimeout = SoapUtils.getString(soapObject, "worktimeout")
            val workcontent = SoapUtils.getString(soapObject, "workcontent")

            return WorkLogContentItem(
                workContentId, worktime, workstyle, worktimeout, workcontent
            )
        }
    }
}
