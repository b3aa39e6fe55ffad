package app.model3

import com.valdavo.m2.db.realm.model.WeldaLorBranchDep
import io.realm.RealmList
import io.realm.RealmModel
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

/**
 * Same fields as WeldaLorDepEmp2 but its own Realm table; id defaults to empty, so assign it
 * before storing.
 */
@RealmClass
@Deprecated("Use WeldaLorDepEmp")
open class WeldaLorDep2(
        var weldaLorBranchDepList: RealmList<WeldaLorBranchDep> = RealmList(),
        var weldaLorEmpList: RealmList<WeldaLorEmp2> = RealmList(),
        var parentBranchId: Int = 0,
        var parentDepId: Int = 0,
        @PrimaryKey var id: String = "",
        //非 Realm 对象
        @Ignore var higherDepListDepList: RealmList<WeldaLorBranchDep> = RealmList()
) : RealmModel {
}
