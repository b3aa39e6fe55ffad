package database

import io.realm.y_2

open class RealmProvider {
    companion object {
        /**
         * Every call goes straight to y_2.D1(); nothing is cached here.
         */
        fun getDefaultRealm(): y_2 {
            return y_2.D1()
        }
    }
}
