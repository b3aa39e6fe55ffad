/*
 * Stores search history as RecordEntity rows in the default Realm, keyed by employee id in count,
 * module code in title and search text in note. Saving either inserts a row or refreshes createdAt
 * on the matching one, and queryHistory returns rows newest first.
 */
package notification.store

import app.model3.RecordEntity
import database.RealmProvider
import io.realm.Sort
import java.util.Date

object NotificationRepository {

    fun saveSearch(empId: Int, modCode: String, searchText: String) {
        val realm = RealmProvider.getDefaultRealm()
        val existing = realm.where(RecordEntity::class.java)
            .equalTo("count", empId)
            .equalTo("title", modCode)
            .equalTo("note", searchText)
            .findFirst()

        // A repeated search adds no duplicate; the existing row's createdAt is refreshed instead,
        // so it moves to the top of queryHistory.
        if (existing == null) {
            val record = RecordEntity().apply {
                count = empId
                title = modCode
                note = searchText
            }
            realm.executeTransaction { it.insert(record) }
        } else {
            realm.executeTransaction {
                existing.createdAt = Date()
                realm.copyToRealmOrUpdate(existing)
            }
        }
    }

    fun deleteSearchResults(empId: Int, modCode: String, searchText: String) {
        val realm = RealmProvider.getDefaultRealm()
        val results = realm.where(RecordEntity::class.java)
            .equalTo("count", empId)
            .equalTo("title", modCode)
            .equalTo("note", searchText)
            .findAll()
        // The transaction is skipped when nothing matches.
        if (!results.isEmpty()) realm.executeTransaction { results.deleteAllFromRealm() }
    }

    fun deleteByModule(empId: Int, modCode: String) {
        val realm = RealmProvider.getDefaultRealm()
        val results = realm.where(RecordEntity::class.java)
            .equalTo("count", empId)
            .equalTo("title", modCode)
            .findAll()
        if (!results.isEmpty()) realm.executeTransaction { results.deleteAllFromRealm() }
    }

    /**
     * Sorts by createdAt descending, so the most recently saved search comes first.
     */
    fun queryHistory(empId: Int, modCode: String) =
        RealmProvider.getDefaultRealm().where(RecordEntity::class.java)
            .equalTo("count", empId)
            .equalTo("title", modCode)
            .findAll()
            .sort("createdAt", Sort.DESCENDING)
}
