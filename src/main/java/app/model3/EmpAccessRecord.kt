/*
 * Realm record of an employee with department, access count and a timestamp, keyed by empId.
 */
package app.model3

import io.realm.RealmModel
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import java.util.Date

@RealmClass
open class EmpAccessRecord(
        @PrimaryKey
        var empId: Int = 0,
        var empName: String = "",
        var positionName: String = "",
        var mobile: String = "",
        var username: Int = 0,
        var depName: String = "",
        var depCode:String="",
        var accessCount: Int = 0,
        var userId: Int = 0,
        var time: Date = Date()
) : RealmModel {
    /**
     * True only when mobile is exactly empty; a whitespace-only number counts as present.
     */
    val isMobileEmpty: Boolean get() = mobile.length == 0

}
