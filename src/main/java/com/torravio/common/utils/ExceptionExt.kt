/*
 * Turns failures from Retrofit calls into ErrorInterface values. obtainError sends HTTP exceptions
 * to obtainHttpExceptionError and wraps any other throwable in a GenricError.
 * obtainHttpExceptionError reads the error body and builds the result from an "errors" map, from a
 * Gson parse into the given type, or from a fallback message. hasValidCode throws an HttpException
 * for status codes of 300 and above.
 */
package com.torravio.common.utils

import com.torravio.common.models.ErrorInterface
import com.torravio.common.models.GenricError
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Response

fun <T> Throwable.obtainHttpExceptionError(
    typeClass: Class<T>,
    defaultMessage: String? = null
): ErrorInterface {
    // Any throwable other than HttpException makes this function throw a NullPointerException;
    // obtainError checks the type first, so it never takes that branch.
    return if (this is HttpException) {
        var errorStr = ""
        val errorResponse = this.response()?.errorBody()
        if (errorResponse != null) {
            try {
                // A failed body read or a JSON parse error in the branches below ends in the
                // catch, which returns the fallback message.
                val errorMessage = errorResponse.string()

                // An "errors" key is tested before "error" because any body containing "errors"
                // also contains "error". Example: {"errors":{"a":"x","b":"y"}} gives "-x\n-y".
                if (errorMessage.isNotEmpty() && JSONObject(errorMessage).has("errors")) {
                    val errorList = JSONObject(errorMessage).getJSONObject("errors")
                    errorList.keys().forEach { key ->
                        errorStr += if (errorStr.isEmpty()) "-${errorList.getString(key)}" else "\n-${errorList.getString(key)}"
                    }
                    GenricError(this.response()?.code(), errorStr)
                } else if (errorMessage.isNotEmpty() && errorMessage.contains("error")) {
                    // A substring test alone picks this branch, so a body that does not fit
                    // typeClass, or a typeClass that is not an ErrorInterface, throws here and the
                    // catch supplies the fallback.
                    Gson().fromJson(errorMessage, typeClass) as ErrorInterface
                } else {
                    // A non-empty defaultMessage wins; a null or empty one falls back to the
                    // exception's own message.
                    GenricError(
                        message = if (defaultMessage.isNullOrEmpty()) this.message
                        else defaultMessage
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                GenricError(
                    message = if (defaultMessage.isNullOrEmpty()) this.message
                    else defaultMessage
                )
            }
        } else GenricError(
            message = if (defaultMessage.isNullOrEmpty()) this.message
            else defaultMessage
        )
    } else throw NullPointerException("null cannot be cast to non-null type com.torravio.common.models.ErrorInterface")
}

fun <T> Throwable.obtainError(
    typeClass: Class<T>,
    defaultMessage: String? = null
): ErrorInterface {
    return if (this is HttpException) obtainHttpExceptionError(typeClass, defaultMessage) else {
        GenricError(
            message = if (defaultMessage.isNullOrEmpty()) this.message
            else defaultMessage
        )
    }
}

fun <T> Response<T>.hasValidCode(): Boolean {
    // Never returns false: a 204 returns true, while a 404 throws HttpException(this) for the
    // handlers above to turn into an error.
    return if (this.code() >= 300) throw HttpException(this) else true
}
