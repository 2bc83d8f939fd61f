/*
 * An ErrorInterface whose code and message are both optional and default to null.
 */
package com.torravio.common.models

class GenricError(
    override val code: Int? = null,
    override val message: String? = null
) : ErrorInterface
