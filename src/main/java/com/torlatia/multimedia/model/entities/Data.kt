/*
 * Mutable record of one content entry, held in WebContent's data list.
 */
package com.torlatia.multimedia.model.entities

import androidx.annotation.Keep

@Keep
class Data(
    var id: String,
    var type: String,
    var subtype: String,
    var created: Long,
    var changed: Long,
    var title: String,
    var body: String
)
