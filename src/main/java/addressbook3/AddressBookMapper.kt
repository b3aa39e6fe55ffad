/*
 * Maps a network address-book response into the stored model by rebuilding its three lists as
 * RealmLists: branch/department entries, the higher-department path, and employees. Each list is
 * walked once. Entries flagged as encrypted have each non-empty text field run through
 * CryptoUtils.decryptDes with a fixed key before a new object is built, and other entries are
 * copied as they are. Some fields of the source items and the receiver's id are changed in place
 * along the way, so the call also alters the response object.
 */
package addressbook3

import android.text.TextUtils
import app.model3.WeldaLorDepEmp2
import app.model3.WeldaLorEmp2
import app.util3.CryptoUtils
import com.valdavo.m2.db.realm.model.WeldaLorBranchDep
import com.valdavo.m2.network.models.addressbook.WeldaLorDepEmp
import io.realm.RealmList

fun WeldaLorDepEmp.toAddressBook(): WeldaLorDepEmp2 {

    val weldaLorBranchDepList = weldaLorBranchDepList.let {
        val list = RealmList<WeldaLorBranchDep>()
        for (item in it) {
            // The fallback runs before the encryption check, so an encrypted entry with no
            // fullName gets its objName decrypted for both name fields.
            if (item.fullName.isNullOrEmpty()) {
                item.fullName = item.objName
            }
            // Encrypted entries have their non-empty text fields decrypted before storing
            if (item.isEncrypted == true) {
                val objName = if (item.objName.isNotEmpty()) CryptoUtils.decryptDes(item.objName, "MobileOA") else item.objName
                val fullName = if (!item.fullName.isNullOrEmpty()) CryptoUtils.decryptDes(item.fullName, "MobileOA") else item.fullName
                list.add(WeldaLorBranchDep(item.objId, item.objCode, objName, item.branchId, item.type, item.peopleNum, fullName))
            } else {
                list.add(WeldaLorBranchDep(item.objId, item.objCode, item.objName, item.branchId, item.type, item.peopleNum, item.fullName))
            }
        }
        list
    }

    val higherDepList = higherDepList.let {

        val list = RealmList<WeldaLorBranchDep>()
        // The last entry of the higher department path is flagged
        it.forEachIndexed { index, item ->
            if (item.isEncrypted == true) {
                val objName = if (item.objName.isNotEmpty()) CryptoUtils.decryptDes(item.objName, "MobileOA") else item.objName
                val fullName = if (!item.fullName.isNullOrEmpty()) CryptoUtils.decryptDes(item.fullName, "MobileOA") else item.fullName
                // Path entries get an empty peopleNum, and the flag is true only for the final
                // element: with three entries, only index 2 is flagged.
                list.add(WeldaLorBranchDep(item.objId, item.objCode, objName, item.branchId, item.type, "", fullName, index == it.size - 1))
            } else {
                list.add(WeldaLorBranchDep(item.objId, item.objCode, item.objName, item.branchId, item.type, "", item.fullName, index == it.size - 1))
            }
        }

        list
    }

    val weldaLorEmpList = weldaLorEmpList.let {
        val list = RealmList<WeldaLorEmp2>()
        for (item in it) {
            // Null or empty positionName and mobile are written back to the source item as "", so
            // the isNotEmpty checks below work on non-null values; depName is not normalized this
            // way.
            if (TextUtils.isEmpty(item.positionName)) {
                item.positionName = ""
            }
            if (TextUtils.isEmpty(item.mobile)) {
                item.mobile = ""
            }
            if (item.isEncrypted == true) {
                val empName = if (item.empName.isNotEmpty()) CryptoUtils.decryptDes(item.empName, "MobileOA") else item.empName
                val positionName = if (item.positionName.isNotEmpty()) CryptoUtils.decryptDes(item.positionName, "MobileOA") else item.positionName
                val mobile = if (item.mobile.isNotEmpty()) CryptoUtils.decryptDes(item.mobile, "MobileOA") else item.mobile
                val depName = if (item.depName.isNotEmpty()) CryptoUtils.decryptDes(item.depName, "MobileOA") else item.depName

                list.add(WeldaLorEmp2(item.empId, empName, positionName, mobile, depName))
            } else {
                list.add(WeldaLorEmp2(item.empId, item.empName, item.positionName, item.mobile, item.depName))
            }
        }
        list
    }

    // A null or empty id is replaced by "-1" on the receiver itself before it goes into the
    // result.
    if (TextUtils.isEmpty(id)) {
        id = "-1"
    }

    // parentBranchId and parentDepId pass through unchanged.
    return WeldaLorDepEmp2(weldaLorBranchDepList, weldaLorEmpList, parentBranchId, parentDepId, id, higherDepList)
}
