/*
 * Turns a SOAP reply into a VerifyResult through parser.parse. StatusInfo is required, while
 * Department and ListInfo fall back to null or empty values when missing.
 */
package app.worklog.model

import app.car.DepartmentInfo
import app.soap.callback.SoapUtils
import com.valdavo.m2.network.models.common.CustomOperationResult
import org.ksoap2.serialization.SoapObject

/**
 * 工作日志列表的验证结果：验证状态、默认部门、是否可切换部门和第一页日志
 */
class VerifyResult(
    val statusInfo: CustomOperationResult,
    val department: DepartmentInfo?,
    private val title: Boolean,
    val listInfo: ListInfo
) {

    fun hasTitle(): Boolean = title

    class ListInfo(val total: Int, val items: SoapObject?)

    object parser {
        @JvmStatic
        fun parse(soap: SoapObject): VerifyResult {
            // A missing Department, or one that is not a SoapObject, gives null.
            val department = if (soap.hasProperty("Department") && soap.getProperty("Department") is SoapObject)
                DepartmentInfo(soap.getProperty("Department") as SoapObject) else null
            // When ListInfo is missing, the result keeps a total of 0 and null items.
            var listInfo = ListInfo(0, null)
            if (soap.hasProperty("ListInfo") && soap.getProperty("ListInfo") is SoapObject) {
                val list = soap.getProperty("ListInfo") as SoapObject
                listInfo = ListInfo(SoapUtils.getInt(list, "TotalRecord"),
                    if (list.hasProperty("listBean") && list.getProperty("listBean") is SoapObject) list.getProperty("listBean") as SoapObject else null)
            }
            // StatusInfo must be present as a SoapObject, otherwise the cast throws.
            return VerifyResult(CustomOperationResult(soap.getProperty("StatusInfo") as SoapObject), department,
                SoapUtils.getBoolean(soap, "HasTitle"), listInfo)
        }
    }
}
