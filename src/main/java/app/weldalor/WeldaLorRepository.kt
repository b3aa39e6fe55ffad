/*
 * Runs Realm queries and writes for departments, employees and per-user employee access records.
 * updateCommonlyUsedEmps is the main write path: it parses comma-separated ids, looks up the
 * matching employees and existing access records, and writes new records with incremented counts.
 * getCommonlyUsedEmps reads these records back, ranked by count. The finders return RealmResults
 * straight from the query rather than copies.
 */
package app.weldalor

import database.RealmProvider
import database.copyListToRealm
import database.copyOrUpdate
import database.deleteAll
import io.realm.RealmResults
import io.realm.Sort
import java.util.Date
import app.model3.WeldaLorDep2
import app.model3.WeldaLorDepEmp2
import app.model3.WeldaLorEmp2
import app.model3.EmpAccessRecord

class WeldaLorRepository {
    /**
     * Every query and write here goes through RealmProvider.getDefaultRealm().
     */
    companion object Queries {
        /**
         * Clears all WeldaLorDepEmp2 and WeldaLorDep2 records; nothing is registered or added.
         */
        fun registerModels() {
            RealmProvider.getDefaultRealm().deleteAll(WeldaLorDepEmp2::class.java)
            RealmProvider.getDefaultRealm().deleteAll(WeldaLorDep2::class.java)
        }

        /**
         * Ranks this user's records by accessCount, highest first. With more than 20, the top 20
         * are copied into a plain list; otherwise the RealmResults itself is returned, since it is
         * a MutableList. Example: 25 records give the 20 most accessed.
         */
        fun getCommonlyUsedEmps(empId: Int) : MutableList<EmpAccessRecord> {
            val commonlyUsedEmps = RealmProvider.getDefaultRealm()
                .where(EmpAccessRecord::class.java).equalTo("userId", empId)
                .sort("accessCount", Sort.DESCENDING)
                .findAll()
            val records = mutableListOf<EmpAccessRecord>()
            return if (commonlyUsedEmps.size>20) {
                for (index in 0..19) {
                    records.add(commonlyUsedEmps[index]!!)
                }
                records
            } else commonlyUsedEmps
        }

        /**
         * Both parentBranchId and parentDepId must match.
         */
        fun findBranchDeps(bId:Int, pId:Int): RealmResults<WeldaLorDepEmp2> =
            RealmProvider.getDefaultRealm().where(WeldaLorDepEmp2::class.java).equalTo("parentBranchId", bId).equalTo("parentDepId", pId).findAll()

        @Deprecated("Use getWeldaLorDepEmp")
        fun findBranchDepEmps(bId:Int, pId:Int): RealmResults<WeldaLorDep2> =
            RealmProvider.getDefaultRealm().where(WeldaLorDep2::class.java).equalTo("parentBranchId", bId).equalTo("parentDepId", pId).findAll()

        /**
         * Matches any WeldaLorEmp2 whose empId is in ids, with one equalTo per id inside a single
         * group.
         */
        fun findWeldaLorEmps(ids:List<Int>) : RealmResults<WeldaLorEmp2> {
            val query = RealmProvider.getDefaultRealm().where(WeldaLorEmp2::class.java)
            query.beginGroup()
            if (ids.size==1) query.equalTo("empId", ids.first())
            else {
                ids.forEach { id ->
                    query.or().equalTo("empId", id)
                }
            }
            query.endGroup()
            return query.findAll()
        }

        /**
         * Matches by empId only, so records belonging to any userId are returned.
         */
        fun findCommonlyUsedEmpsByIds(ids:List<Int>) : RealmResults<EmpAccessRecord> {
            val query = RealmProvider.getDefaultRealm().where(EmpAccessRecord::class.java)
            query.beginGroup()
            if (ids.size==1) query.equalTo("empId", ids.first())
            else {
                ids.forEach { id ->
                    query.or().equalTo("empId", id)
                }
            }
            query.endGroup()
            return query.findAll()
        }

        fun saveWeldaLorDepEmp(weldaLorDepEmp: WeldaLorDepEmp2) {
            RealmProvider.getDefaultRealm().copyOrUpdate(weldaLorDepEmp)
        }

        @Deprecated("Use saveWeldaLorDepEmp")
        fun saveWeldaLorDepEmpRecord(weldaLorDepEmpDB: WeldaLorDep2) {
            RealmProvider.getDefaultRealm().copyOrUpdate(weldaLorDepEmpDB)
        }

        fun updateCommonlyUsedEmps(userEmpId:Int, empId:String) {
            val ids = mutableListOf<Int>()
            // Example: "3,7" becomes [3, 7]. An entry that is not an integer makes toInt throw
            // before anything is written.
            empId.split(",").mapTo(ids) { it.toInt() }
            val realm = RealmProvider.getDefaultRealm()
            val accessRecords = mutableListOf<EmpAccessRecord>()
            val existedEmps = findCommonlyUsedEmpsByIds(ids)
            val commEmps = findWeldaLorEmps(ids)
            // Ids with no matching WeldaLorEmp2 get no access record.
            for (commEmp in commEmps) {
                // If an access record already exists for this employee, the new record's count is
                // one more than it. Example: a count of 4 becomes 5.
                val existedEmp = existedEmps.filter { it.empId == commEmp.empId }
                val empRecord = EmpAccessRecord(commEmp.empId, commEmp.empName, commEmp.positionName, commEmp.mobile,
                    userEmpId, commEmp.depName, "", 1, userEmpId, Date())
                if (existedEmp.isNotEmpty()) {
                    empRecord.accessCount = existedEmp.first().accessCount + 1
                }
                accessRecords.add(empRecord)
            }
            // All the new records are written in one call after the loop.
            realm.copyListToRealm(accessRecords)
        }

        fun saveWeldaLorEmps(weldaLorEmp:List<WeldaLorEmp2>) {
            // Copies every employee inside one transaction, so a failure on any item rolls back
            // the whole batch.
            RealmProvider.getDefaultRealm().executeTransaction { realm -> weldaLorEmp.forEach { realm.copyToRealm(it) } }
        }
    }
}
