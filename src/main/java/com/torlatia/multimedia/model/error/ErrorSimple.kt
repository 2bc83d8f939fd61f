package com.torlatia.multimedia.model.error

import androidx.annotation.Keep

import com.torravio.common.models.ErrorInterface

/**
 * Filled by Gson from an error body such as {"code": 404, "error": "Not found"}.
 */
@Keep
class ErrorSimple(
    override val code: Int? = null,
    val error: String? = null
) : ErrorInterface {
    override val message: String?
        get() = error
}
