/*
 * Realm employee row with display fields; the selection flag lives only in memory.
 */
package app.model3

import io.realm.RealmModel
import io.realm.annotations.Ignore
import io.realm.annotations.RealmClass

@RealmClass
open class WeldaLorEmp2(
        var empId: Int = 0,
        var empName: String = "",
        var positionName: String = "",
        var mobile: String = "",
        var depName: String = "",
        @Ignore var isSelect: Boolean = false
) : RealmModel {
    /**
     * These are exact-length checks, so a blank but non-empty string counts as present.
     */
    val isMobileEmpty: Boolean get() = mobile.length == 0
    val isPositionNameEmpty: Boolean get() = positionName.length == 0
}
