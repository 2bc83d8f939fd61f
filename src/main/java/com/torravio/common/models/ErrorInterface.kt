package com.torravio.common.models

/**
 * An error as the app shows it: a message and, where known, its code.
 */
interface ErrorInterface {
    val code: Int?
    val message: String?
}
