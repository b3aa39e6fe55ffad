/*
 * Saves and reads CompanyConfig records in Realm. A save runs in an async transaction, so a read
 * right after it may not see the new data yet.
 */
package settings

import app.model3.CompanyConfig
import database.RealmProvider
import io.realm.Realm

object SettingRepository {

    fun saveSetting(setting: CompanyConfig) {
        // The two callbacks handle success, where nothing is done, and failure, where the error is
        // logged.
        Realm.getDefaultInstance().executeTransactionAsync(
            { applySetting(setting, it) },
            { doNothing() },
            { logError(it) })

    }

    /**
     * Returns the first record whose empId matches, or null when none exists.
     */
    fun fetchSetting(empId: Int): CompanyConfig? {
        return RealmProvider.getDefaultRealm()
            .where(CompanyConfig::class.java)
            .equalTo("empId", empId)
            .findFirst() as CompanyConfig?

    }

    private fun applySetting(setting: CompanyConfig, realm: Realm) {
        // Inserts the record, or overwrites the stored one with the same primary key.
        realm.copyToRealmOrUpdate(setting)
    }

    private fun doNothing() {
        // Nothing to do once the transaction has succeeded
    }

    private fun logError(error: Throwable) {
        error.printStackTrace()
    }


}
