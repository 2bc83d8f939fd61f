/*
 * Wraps one Response header together with its list of Data entries.
 */
package com.torlatia.multimedia.model.entities

import androidx.annotation.Keep

@Keep
class WebContent(
    var response: Response,
    var data: ArrayList<Data>
)
