/*
 * Holds one car's details read from a SOAP response and derives its display from the private using
 * flag. A car in use gets red arrow, dot and color resources with the in-use label; otherwise it
 * gets blue resources with the in-stock label.
 */
package car.use

import com.valdavo.m2.module.mivelio.R
import app.soap.callback.SoapUtils
import org.ksoap2.serialization.SoapObject

data class CarInfoModel(
        val carId: Int,
        private val using: Boolean,
        val carSign: String,
        val carType: String,
        val maxCarryMan: Int
) {
    /**
     * Exposes the private using flag, which has no public accessor of its own.
     */
    fun getIsUsing() = using

    fun getArrowResId() =
            if (using) R.drawable.ic_svg_car_use_record_arrow_red_11dp
            else R.drawable.ic_svg_car_use_record_arrow_blue_11dp

    fun getStatusText() =
            if (using) "使用中"
            else "在库"

    fun getDotResId() =
            if (using) R.drawable.shape_red_dot_8dp
            else R.drawable.shape_blue_dot_8dp

    fun getColorResId() =
            if (using) R.color.red
            else R.color.toolbar_blue

    companion object {
        /**
         * Each field is read by its SOAP property name, so these names must match the response
         * exactly.
         */
        fun fromSoapObject(soapObject: SoapObject): CarInfoModel {
            return CarInfoModel(
                    SoapUtils.getInt(soapObject, "CarId"),
                    SoapUtils.getBoolean(soapObject, "Using"),
                    SoapUtils.getString(soapObject, "CarSign"),
                    SoapUtils.getString(soapObject, "CarType"),
                    SoapUtils.getInt(soapObject, "MaxCarryMan")
            )
        }
    }
}
