package notification.store

import app.model3.RecordEntity
import database.RealmProvider
import io.realm.Sort
import java.util.Date

object NotificationRepository {

    fun saveSearch(empId: Int, modCode: String, searchText: String) {
        val realm = RealmProvider.instant()
        val existing = realm.X1(RecordEntity::class.java)
            .F("empId", empId)
            .I("modCode", modCode)
            .I("searchText", searchText)
            .X()

        if (existing == null) {
            val e = RecordEntity().apply {
                countValue = empId
                titleValue = modCode
                noteValue = searchText
            }
            realm.x1 { it.N1(e) }
        } else {
            realm.x1 {
                existing.createdAtValue = Date()
                realm.a1(existing)
            }
        }
    }

    fun deleteSearchResults(empId: Int, modCode: String, searchText: String) {
        val realm = RealmProvider.instant()
        val results = realm.X1(RecordEntity::class.java)
            .F("empId", empId)
            .I("modCode", modCode)
            .I("searchText", searchText)
            .V()
        if (!results.isEmpty()) realm.x1 { results.f() }
    }

    fun deleteByModule(empId: Int, modCode: String) {
        val realm = RealmProvider.instant()
        val results = realm.X1(RecordEntity::class.java)
            .F("empId", empId)
            .I("modCode", modCode)
            .V()
        if (!results.isEmpty()) realm.x1 { results.f() }
    }

    fun queryHistory(empId: Int, modCode: String) =
        RealmProvider.instant().X1(RecordEntity::class.java)
            .F("empId", empId)
            .I("modCode", modCode)
            .V()
            .z0("updateDate", Sort.DESCENDING)
}
