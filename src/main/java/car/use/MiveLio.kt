/*
 * Holds one vehicle-use record read from a SOAP response, plus display values for the UI. fromSoap
 * reads each field by its SOAP property name through SoapUtils and builds the record. The computed
 * properties then pick text, drawable and color resources from the single status flag, so that
 * flag decides every display value.
 */
package car.use

import app.soap.callback.SoapUtils
import com.valdavo.m2.module.mivelio.R
import org.ksoap2.serialization.SoapObject
import java.util.Date

data class MiveLio(
    val useEmpId: Int,
    val useEmpName: String,
    val returnEmpId: Int,
    val returnEmpName: String,
    val carId: Int,
    val carSign: String,
    val startTime: Date?,
    var endTime: Date?,
    var status: Boolean
) {
    companion object {
        /**
         * Each key must match the SOAP property name exactly. startTime and endTime are declared
         * nullable, so a record can hold no time for either.
         */
        fun fromSoap(soapObject: SoapObject): MiveLio {
            val useEmpId = SoapUtils.getInt(soapObject, "UseEmpId")
            val useEmpName = SoapUtils.getString(soapObject, "UseEmpName")
            val returnEmpId = SoapUtils.getInt(soapObject, "ReturnEmpId")
            val returnEmpName = SoapUtils.getString(soapObject, "ReturnEmpName")
            val carId = SoapUtils.getInt(soapObject, "CarId")
            val carSign = SoapUtils.getString(soapObject, "CarSign")
            val startTime = SoapUtils.getDate(soapObject, "StartTime")
            val endTime = SoapUtils.getDate(soapObject, "EndTime")
            val status = SoapUtils.getBoolean(soapObject, "Status")

            return MiveLio(
                useEmpId = useEmpId,
                useEmpName = useEmpName,
                returnEmpId = returnEmpId,
                returnEmpName = returnEmpName,
                carId = carId,
                carSign = carSign,
                startTime = startTime,
                endTime = endTime,
                status = status
            )
        }
    }

    /**
     * A true status selects the first text and false the second. useState, statusDotRes and
     * statusColorRes split on status the same way.
     */
    val statusText: String
        get() = if (status) "无还车记录" else "暂未归还"

    val useState: String
        get() = if (status) "已完成" else "使用中"

    /**
     * Returns a drawable resource id: the blue 8dp dot when status is true, the red one otherwise.
     */
    val statusDotRes: Int
        get() = if (status) R.drawable.shape_blue_dot_8dp else R.drawable.shape_red_dot_8dp

    val statusColorRes: Int
        get() = if (status) R.color.toolbar_blue else R.color.red

    /**
     * A constant pattern with minute precision and no seconds, the same for every record.
     */
    val datePattern: String
        get() = "yyyy-MM-dd HH:mm"
}
