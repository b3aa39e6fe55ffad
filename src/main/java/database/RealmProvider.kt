package database

import io.realm.Realm

open class RealmProvider {
    companion object {
        /**
         * Every call goes straight to Realm.getDefaultInstance(); nothing is cached here.
         */
        fun getDefaultRealm(): Realm {
            return Realm.getDefaultInstance()
        }
    }
}
