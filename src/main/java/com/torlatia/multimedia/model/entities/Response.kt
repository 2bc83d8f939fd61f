/*
 * Status, total count and last-request text that accompany WebContent's entries.
 */
package com.torlatia.multimedia.model.entities

import androidx.annotation.Keep

@Keep
class Response(
    var status: Long,
    var total: Long,
    var lastRequest: String
)
