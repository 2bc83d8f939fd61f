package com.torravio.common.utils

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.lang.reflect.Type

/**
 * Serializa un data class a un String en formato JSON
 */
fun <T> serialize(data: T): String? {
    val gson = Gson()
    return try {
        gson.toJson(data)
    } catch (exception: JsonSyntaxException) {
        exception.printStackTrace()
        null
    }
}

/**
 * Deserializa el contenido de un json a un objeto [T]
 */
fun <T> deserialize(
    json: String,
    typeClass: Class<T>
): T? {
    val gson = Gson()
    return try {
        gson.fromJson(json, typeClass)
    } catch (exception: JsonSyntaxException) {
        exception.printStackTrace()
        null
    }
}

/**
 * Takes a Type so generic targets such as List<X> keep their element type.
 */
fun <T> deserialize(
    json: String,
    typeOfT: Type
): T? {
    val gson = Gson()
    return try {
        gson.fromJson<T>(json, typeOfT)
    } catch (exception: JsonSyntaxException) {
        exception.printStackTrace()
        null
    }
}
