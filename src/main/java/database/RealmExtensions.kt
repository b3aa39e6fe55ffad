package database

import io.realm.f0_2
import io.realm.k0_2
import io.realm.y_2

fun y_2.saveAndClose() {
    e()
    D()
    y()
}

/**
 * Each write helper runs its work between e() and y().
 */
fun <T : f0_2> y_2.copyToRealm(it: T): T {
    e()
    val result = Y0<T>(it)
    y()
    return result
}

/**
 * f runs between e() and y(); if f throws, the exception propagates and y() is not reached.
 */
fun <T : f0_2> y_2.createObject(clazz: Class<T>, f: ((T) -> Unit)): T {
    e()

    val result: T = j1(clazz)

    f(result)
    y()

    return result
}

fun <T : f0_2> y_2.copyOrUpdate(it: T): T {
    e()
    val result = a1<T>(it)
    y()
    return result
}

fun <T : f0_2> y_2.copyListToRealm(list: Iterable<T>): List<T> {
    e()
    val result = b1(list)
    y()
    return result
}

fun <T : f0_2> y_2.deleteWhereEqual(clazz: Class<T>, key: String, value: String) {
    e()
    X1(clazz)
        .I(key, value)
        .V().f()
    y()
}

fun <T : f0_2> y_2.deleteAll(clazz: Class<T>) {
    e()
    X1(clazz).V().f()
    y()
}


/**
 * Read helpers call neither e() nor y().
 */
fun <T : f0_2> y_2.findAll2(clazz: Class<T>): k0_2<T> {
    val result = X1<T>(clazz).V()
    return result
}

fun <T : f0_2> y_2.findAllWhereStrings(clazz: Class<T>, conditionMap: Map<String, String>?): k0_2<T> {
    var query = X1(clazz)

    // A null or empty map adds no condition, so every object of clazz is matched.
    conditionMap?.forEach { (key, value) ->
        query.I(key, value)
    }

    val result = query.V()
    return result
}

fun <T : f0_2> y_2.findAllWhereInts(clazz: Class<T>, conditionMap: Map<String, Int>?): k0_2<T> {
    var query = X1(clazz)

    conditionMap?.forEach { (key, value) ->
        query.F(key, value)
    }

    val result = query.V()
    return result
}

fun <T : f0_2> y_2.findFirstWhere(clazz: Class<T>, conditionMap: Map<String, String>?): T? {
    var query = X1(clazz)

    conditionMap?.forEach { (key, value) ->
        query.I(key, value)
    }

    // The result is nullable.
    return query.X()
}
