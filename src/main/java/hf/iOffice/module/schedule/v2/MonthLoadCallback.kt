/*
 * Turns a monthly schedule web-service reply into Schedule objects and hands them to the list
 * screen's month cache; the request's year and month are fixed at construction so the reply is
 * filed under the month it was requested for.
 */
package hf.iOffice.module.schedule.v2

import com.valdavo.m2.network.webservice.model.SOAP_STATE
import hf.iOffice.module.schedule.v2.model.ListResponseModel
import hf.iOffice.module.schedule.v2.model.Schedule
import org.ksoap2.serialization.SoapObject
import app.soap.callback.SoapCallback

class MonthLoadCallback(private val methodName: String, private val activity: ScheduleListActivity, private val year: Int, private val month: Int) : SoapCallback {
    override fun onResponse(rootDocument: SoapObject) {
        // The result node is looked up by appending "Result" to the method name, so "GetSchedule"
        // reads the "GetScheduleResult" property; the cast fails if that property is not a
        // SoapObject.
        val responseObject = rootDocument.getProperty(methodName+"Result") as SoapObject
        val result = ListResponseModel(responseObject)
        val items: List<Schedule> = result.items
        activity.cacheMonthSchedules(year, month, items)
    }

    override fun onTimeout() {
    }

    override fun onStart() {
    }

    override fun onError(soapState: SOAP_STATE) {
    }
}
