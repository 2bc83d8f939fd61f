/*
 * Serializable station record: only url_pls and title are required, the other fields default to
 * null, and isPlaying and showControls default to false.
 */
package com.torlatia.multimedia.model.entities

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class RadioStation (
    var url_pls: String,
    var title: String,
    var play_list: ArrayList<String>? = null,
    var title_code: String? = null,
    var version: String? = null,
    var number_of_entries: Long?= null,
    var motto: String? = null,
    var layout: Int? = null,
    var isPlaying: Boolean = false,
    var showControls: Boolean = false,
    var short_title: String? = null
) : Serializable
