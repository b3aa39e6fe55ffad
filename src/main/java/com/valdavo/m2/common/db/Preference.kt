/*
 * Stores and reads typed values in the private "iOfficeM2" SharedPreferences file, and as a
 * delegated property binds one key and default to a var. Reads choose a getter by the runtime type
 * of the default, and writes choose a setter by the runtime type of the value. Writes are
 * committed with apply. Dates are kept as formatted strings. Other object types are
 * Java-serialized into a URL-encoded string on write, but reading back with such a default throws.
 */
package com.valdavo.m2.common.db

import android.content.Context
import android.content.SharedPreferences
import com.valdavo.m2.common.helper.DateUtils
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream
import java.net.URLEncoder
import java.util.Date
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class Preference<T>(val context: Context, val key: String, val defaultValue: T)
    : ReadWriteProperty<Any?, T> {

    val prefs: SharedPreferences by lazy {
        context.getSharedPreferences("iOfficeM2", Context.MODE_PRIVATE)
    }

    fun <U> readPref(name: String, default: U): U {

        // The cast is unchecked, but each branch returns the same type as default, so it holds for
        // the supported types.
        @Suppress("UNCHECKED_CAST")
        return when (default) {
            is Long -> prefs.getLong(name, default)
            is String -> prefs.getString(name, default) ?: ""
            is Int -> prefs.getInt(name, default)
            is Boolean -> prefs.getBoolean(name, default)
            is Float -> prefs.getFloat(name, default)
            is Date -> {
                val s = prefs.getString(name, "")
                // A missing key reads as "", so the default is returned instead of parsing an
                // empty string.
                if (s == "") {
                    default
                } else {
                    DateUtils.parseDate(s)
                }
            }
            else -> throw IllegalArgumentException("This type can not be saved")
        } as U
    }

    fun <A> writePref(name: String, value: A) {

        with(prefs.edit()) {
            when (value) {
                is Long -> putLong(name, value)
                is String -> putString(name, value)
                is Int -> putInt(name, value)
                is Boolean -> putBoolean(name, value)
                is Float -> putFloat(name, value)
                is Date -> putString(name, DateUtils.formatDate(value, "yyyy-MM-dd HH:mm:ss"))

                else -> {   //对象保存
                    putString(name, serialize(value))
                }
            }.apply()
        }
    }

    fun<A> serialize(obj: A): String {
        val baos = ByteArrayOutputStream()
        val oos = ObjectOutputStream(baos)
        oos.writeObject(obj)
        // ISO-8859-1 maps each byte to exactly one char, so the serialized bytes become a string
        // without loss before URL encoding.
        val str = baos.toString("ISO-8859-1")


        val encode = URLEncoder.encode(str, "UTF-8")

        oos.close()
        baos.close()

        return encode
    }

    /**
     * 委托属性取值
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): T
            = readPref(key, defaultValue)

    /**
     * 委托属性赋值
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        writePref(key, value)
    }


}
