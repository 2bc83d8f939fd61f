/*
 * Adds typed get and put helpers to SharedPreferences. The reified type picks the matching getter
 * or putter, and string sets are handled through a runtime Set check.
 */
package com.torravio.common.utils

import android.content.SharedPreferences

/**
 * The reified T chooses the typed getter. For the primitive types, a null defaultValue fails the
 * cast and throws; a String default may be null.
 */
inline operator fun <reified T : Any> SharedPreferences.get(
    key: String,
    defaultValue: T?
): T? {
    // An unlisted type such as Double returns defaultValue without reading the key, unless the
    // default is a Set, which is read as a string set.
    return when (T::class) {
        Boolean::class -> getBoolean(key, defaultValue as Boolean) as T?
        Float::class -> getFloat(key, defaultValue as Float) as T?
        Int::class -> getInt(key, defaultValue as Int) as T?
        Long::class -> getLong(key, defaultValue as Long) as T?
        String::class -> getString(key, defaultValue as String?) as T?
        else -> if (defaultValue is Set<*>) getStringSet(key, defaultValue as Set<String>) as T else defaultValue
    }
}

inline fun <reified T : Any> SharedPreferences.put(key: String, value: T?) {
    // commit writes synchronously and its boolean result is ignored; for an unsupported type that
    // is not a Set, nothing is staged, but commit still runs.
    edit().apply {
        when (T::class) {
            // A null value for any of the four primitive types fails the cast and throws before
            // anything is written.
            Boolean::class -> putBoolean(key, value as Boolean)
            Float::class -> putFloat(key, value as Float)
            Int::class -> putInt(key, value as Int)
            Long::class -> putLong(key, value as Long)
            String::class -> putString(key, value as String?)
            else -> {
                if (value is Set<*>) {
                    putStringSet(key, value as Set<String>)
                }
            }
        }
    }.commit()
}
