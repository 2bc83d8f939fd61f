/*
 * Declares a Retrofit GET endpoint that fetches WebContent for a given subtype query as an RxJava
 * Observable.
 */
package com.torlatia.multimedia.model.remote

import com.torlatia.multimedia.model.entities.WebContent

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface ImagenWebAPI {

    @GET("6a8ecca21cd732b9aae4c0b51e3b7a63")
    fun readWebContent(@Query("subtype")subtype: String): Observable<WebContent>
}
