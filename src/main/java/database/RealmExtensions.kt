package database

import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmResults

fun Realm.clearAll() {
    beginTransaction()
    deleteAll()
    commitTransaction()
}

/**
 * Each write helper runs its work between beginTransaction() and commitTransaction().
 */
fun <T : RealmModel> Realm.copyToRealm(it: T): T {
    beginTransaction()
    val result = copyToRealm<T>(it)
    commitTransaction()
    return result
}

/**
 * init runs between beginTransaction() and commitTransaction(); if init throws, the exception propagates and commitTransaction() is not reached.
 */
fun <T : RealmModel> Realm.createObject(clazz: Class<T>, init: ((T) -> Unit)): T {
    beginTransaction()

    val result: T = createObject(clazz)

    init(result)
    commitTransaction()

    return result
}

/**
 * The copy runs in executeTransaction, which cancels the transaction if the copy throws.
 */
fun <T : RealmModel> Realm.copyOrUpdate(it: T): T {
    lateinit var result: T
    executeTransaction { realm -> result = realm.copyToRealmOrUpdate<T>(it) }
    return result
}

fun <T : RealmModel> Realm.copyListToRealm(list: Iterable<T>): List<T> {
    lateinit var result: List<T>
    executeTransaction { result = copyToRealmOrUpdate(list) }
    return result
}

fun <T : RealmModel> Realm.deleteWhereEqual(clazz: Class<T>, key: String, value: String) {
    beginTransaction()
    where(clazz)
        .equalTo(key, value)
        .findAll().deleteAllFromRealm()
    commitTransaction()
}

fun <T : RealmModel> Realm.deleteAll(clazz: Class<T>) {
    beginTransaction()
    where(clazz).findAll().deleteAllFromRealm()
    commitTransaction()
}


/**
 * Read helpers call neither beginTransaction() nor commitTransaction().
 */
fun <T : RealmModel> Realm.findAll2(clazz: Class<T>): RealmResults<T> {
    return where<T>(clazz).findAll()
}

fun <T : RealmModel> Realm.findAllWhereStrings(clazz: Class<T>, conditionMap: Map<String, String>?): RealmResults<T> {
    var query = where(clazz)

    // A null or empty map adds no condition, so every object of clazz is matched.
    conditionMap?.forEach { (key, value) ->
        query.equalTo(key, value)
    }

    return query.findAll()
}

fun <T : RealmModel> Realm.findAllWhereInts(clazz: Class<T>, conditionMap: Map<String, Int>?): RealmResults<T> {
    var query = where(clazz)

    conditionMap?.forEach { (key, value) ->
        query.equalTo(key, value)
    }

    return query.findAll()
}

fun <T : RealmModel> Realm.findFirstWhere(clazz: Class<T>, conditionMap: Map<String, String>?): T? {
    var query = where(clazz)

    conditionMap?.forEach { (key, value) ->
        query.equalTo(key, value)
    }

    // The result is nullable.
    return query.findFirst()
}
