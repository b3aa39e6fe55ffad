/*
 * Holds one dispatch order that Gson fills from JSON keys such as Id, Destination and BeginTime,
 * and formats some of its fields into display labels. The getters read the current property values
 * on each call.
 */
package app.dispatch

import com.google.gson.annotations.SerializedName

class DispatchOrder(
        @field:SerializedName("Id")
        var orderId: Int = 0,
        //目的地
        @field:SerializedName("Destination")
        var destination: String? = "",
        //开始时间
        @field:SerializedName("BeginTime")
        var beginTime: String = "",
        //结束时间
        @field:SerializedName("EndTime")
        var endTime: String = "",
        @field:SerializedName("State")
        var state: Int = 0,
        //司机姓名
        @field:SerializedName("MotormanName")
        var motormanName: String = "",
        //创建人姓名
        @field:SerializedName("CreatorName")
        var creatorName: String = "",
        //车辆信息
        @field:SerializedName("CarInfo")
        var carInfo: String = "",
        @field:SerializedName("DocID")
        var docId: Int = 0,
        @field:SerializedName("FlowState")
        var flowState: Int = 0
) {

    /**
     * A null or empty destination gives the fixed no-destination label, while a whitespace-only
     * value is not empty and is shown as it is.
     */
    fun getDestinationText(): String = when {
        this.destination.isNullOrEmpty() -> "目的地:无"
        else -> "目的地:$destination"
    }

    fun getTimeRange(): String = "$beginTime - $endTime"

    fun getMotormanText(): String = "司机:$motormanName"

    fun getCreatorText(): String = "创建人:$creatorName"

}
