/*
 * Builds a WorkLogItem from one SOAP record through parser.parse, with each field read by its SOAP
 * property name.
 */
package app.worklog.model

import app.soap.callback.SoapUtils
import org.ksoap2.serialization.SoapObject

/**
 * 工作日志列表条目
 */
open class WorkLogItem(
    var workLogId: Int,
    var docId: Int,
    var empId: Int?,
    var empName: String,
    var status: Int,
    var flowState: String,
    var title: String,
    var createTime: String,
    var depName: String,
    var stationName: String,
    var timeout: String,
    var score: String,
    var opinion: String
) {

    object parser {
        @JvmStatic
        fun parse(soap: SoapObject): WorkLogItem {
            // Several names differ from the fields they fill: status comes from flowStateId, title
            // from workLogTitle, createTime from workLogDate and timeout from workTimeOut.
            return WorkLogItem(SoapUtils.getInt(soap, "workLogId"), SoapUtils.getInt(soap, "docId"),
                SoapUtils.getInt(soap, "empId"), SoapUtils.getString(soap, "empName"),
                SoapUtils.getInt(soap, "flowStateId"), SoapUtils.getString(soap, "flowState"),
                SoapUtils.getString(soap, "workLogTitle"), SoapUtils.getString(soap, "workLogDate"),
                SoapUtils.getString(soap, "depName"), SoapUtils.getString(soap, "stationName"),
                SoapUtils.getString(soap, "workTimeOut"), SoapUtils.getString(soap, "score"),
                SoapUtils.getString(soap, "opinion"))
        }
    }
}
