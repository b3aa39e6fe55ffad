/*
 * Stores login tokens in Realm as LoginSession records keyed by the empId that LoginInfo currently
 * holds. Saving and lookup therefore both depend on that empId being set first.
 */
package app.store

import android.content.Context
import app.model3.LoginSession
import hf.iOffice.db.sharepreference.LoginInfo
import database.RealmProvider
import database.copyOrUpdate
import database.deleteAll

class SessionStore {

    companion object {
        fun saveSession (context: Context, token: String) {
            val lastEmpId = LoginInfo.getInstance(context).empId
            RealmProvider.getDefaultRealm().copyOrUpdate(
                    LoginSession(lastEmpId, token))
        }
        fun findSession (context: Context): LoginSession?{
            val lastEmpId = LoginInfo.getInstance(context).empId

            val sessions = RealmProvider.getDefaultRealm().where(LoginSession::class.java)
                    .equalTo("empId", lastEmpId)
                    .findAll()
            // Returns null when no record matches the current empId. With several matches, the
            // first result is returned.
            if (sessions.isEmpty()) return null
            return sessions.first()
        }
        fun clearSession() {
            // Removes every LoginSession, not only the current employee's.
            RealmProvider.getDefaultRealm().deleteAll(LoginSession::class.java)
        }
    }
}
