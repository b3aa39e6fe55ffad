/*
 * Converts a network address-book response into the stored model by building three RealmLists:
 * branch/department entries, the higher-department chain and employees. Each source entry flagged
 * isEncrypted has its non-empty text fields DES-decrypted with one shared key, while unflagged
 * entries are copied as they are. Some fields of the source entries and of the receiver are
 * overwritten in place before copying, so this call changes its input.
 */
package addressbook

import android.text.TextUtils
import app.model3.WeldaLorDepEmp2
import app.model3.WeldaLorEmp2
import app.util3.CryptoUtils
import com.valdavo.m2.db.realm.model.WeldaLorBranchDep
import com.valdavo.m2.network.models.addressbook.WeldaLorDepEmp
import io.realm.RealmList

fun WeldaLorDepEmp.toBookModel(): WeldaLorDepEmp2 {
    //处理组织架构列表，主要是解密
    val weldaLorBranchDeps = RealmList<WeldaLorBranchDep>()
    //解密
    weldaLorBranchDepList.forEach {
        // A missing fullName is filled from objName before decryption, so for an encrypted entry
        // the copied objName is decrypted again as its fullName.
        if (it.fullName.isNullOrEmpty()) it.fullName = it.objName
        if (it.isEncrypted == true) {
            // Empty names skip decryptDes and are copied unchanged.
            val realmObjName =
                if (it.objName.isNotEmpty()) CryptoUtils.decryptDes(
                    it.objName,
                    "CRYPTO_KEY_PLACEHOLDER"
                ) else it.objName
            // A null or empty fullName is kept as it is, and only a non-empty one is decrypted.
            val realmFullName =
                if (it.fullName.isNullOrEmpty()) it.fullName else CryptoUtils.decryptDes(
                    it.fullName,
                    "CRYPTO_KEY_PLACEHOLDER"
                )
            weldaLorBranchDeps.add(WeldaLorBranchDep(it.objId,
                it.objCode,
                realmObjName,
                it.branchId,
                it.type,
                it.peopleNum,
                realmFullName))
        } else {
            weldaLorBranchDeps.add(WeldaLorBranchDep(it.objId,
                it.objCode,
                it.objName,
                it.branchId,
                it.type,
                it.peopleNum,
                it.fullName))

        }
    }

    //处理组织架构列表，主要是解密
    val weldaLorHigherDeps = RealmList<WeldaLorBranchDep>()
    //解密
    higherDepList.forEachIndexed { index, it ->
        if (it.isEncrypted == true) {
            // Unlike the branch list, fullName gets no fallback from objName here, so a null
            // fullName stays null in the result.
            val realmObjName =
                if (it.objName.isNotEmpty()) CryptoUtils.decryptDes(
                    it.objName,
                    "CRYPTO_KEY_PLACEHOLDER"
                ) else it.objName
            val realmFullName =
                if (it.fullName.isNullOrEmpty()) it.fullName else CryptoUtils.decryptDes(
                    it.fullName,
                    "CRYPTO_KEY_PLACEHOLDER"
                )
            // peopleNum is not carried over and is set to an empty string. The last argument is
            // true only for the final entry: with three higher departments, indices 0 and 1 get
            // false and index 2 gets true.
            weldaLorHigherDeps.add(WeldaLorBranchDep(it.objId,
                it.objCode,
                realmObjName,
                it.branchId,
                it.type,
                "",
                realmFullName,
                (index == higherDepList.size-1)))
        } else {
            weldaLorHigherDeps.add(WeldaLorBranchDep(it.objId,
                it.objCode,
                it.objName,
                it.branchId,
                it.type,
                "",
                it.fullName,
                (index == higherDepList.size-1)))
        }
    }

    //处理人员
    val weldaLorEmps = RealmList<WeldaLorEmp2>()
    weldaLorEmpList.forEach {
        // Null or empty position and mobile values are set to "" on the source entry first, so the
        // isNotEmpty guards below skip decryption for them and the copied values are empty
        // strings.
        if (TextUtils.isEmpty(it.positionName)) {
            it.positionName = ""
        }
        if (TextUtils.isEmpty(it.mobile)) {
            it.mobile = ""
        }
        if (it.isEncrypted == true) {
            val realmEmpName =
                if (it.empName.isNotEmpty()) CryptoUtils.decryptDes(
                    it.empName,
                    "CRYPTO_KEY_PLACEHOLDER"
                ) else it.empName
            val realmPositionName =
                if (it.positionName.isNotEmpty()) CryptoUtils.decryptDes(
                    it.positionName,
                    "CRYPTO_KEY_PLACEHOLDER"
                ) else it.positionName
            val realmMobile =
                if (it.mobile.isNotEmpty()) CryptoUtils.decryptDes(
                    it.mobile,
                    "CRYPTO_KEY_PLACEHOLDER"
                ) else it.mobile
            // depName is not normalized like the fields above, and only a non-empty value is
            // decrypted.
            val realmDepName =
                if (it.depName.isNotEmpty()) CryptoUtils.decryptDes(
                    it.depName,
                    "CRYPTO_KEY_PLACEHOLDER"
                ) else it.depName

            weldaLorEmps.add(
                WeldaLorEmp2(it.empId,
                    realmEmpName,
                    realmPositionName,
                    realmMobile,
                    realmDepName))
        } else {
            weldaLorEmps.add(WeldaLorEmp2(it.empId,
                it.empName,
                it.positionName,
                it.mobile,
                it.depName))
        }
    }

    // An empty or null id on the receiver is replaced by "-1" before it goes into the result.
    if (TextUtils.isEmpty(id)) id = "-1"

    return WeldaLorDepEmp2(
        weldaLorBranchDeps,
        weldaLorEmps,
        parentBranchId,
        parentDepId,
        id,
        weldaLorHigherDeps
    )
}
