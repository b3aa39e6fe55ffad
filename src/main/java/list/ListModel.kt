package list

import com.valdavo.m2.module.mbmp.R
import java.util.Date

data class ListModel(
    val id: Int,
    val title: String,
    val name: String,
    val depName: String,
    val status: Int,
    val statusDesc: String,
    val time: Date
) {
    val dateFormat = "yyyy-MM-dd"

    // The getter always derives the value from status; the setter only stores into the backing field.
    var statusColor:Int = R.color.mbmp_list_status_0
        get() = if (status == 0) R.color.mbmp_list_status_0 else R.color.mbmp_list_status_1

    var borderDrawable:Int = R.drawable.mbmp_shape_border_green
        get() = if (status == 0) R.drawable.mbmp_shape_border_yellow else R.drawable.mbmp_shape_border_green
}
