/*
 * Builds a Retrofit client for ImagenWebAPI when constructed and keeps it in companion fields;
 * readWebContent forwards the subtype to that client and returns its Observable.
 */
package com.torlatia.multimedia.model.repositories

import com.torravio.common.network.RetrofitFactory
import com.torlatia.multimedia.model.entities.WebContent
import com.torlatia.multimedia.model.remote.ImagenWebAPI

import io.reactivex.Observable

class ImagenWebRepository {

    companion object
    {
        lateinit var instance: ImagenWebRepository
        lateinit var hostapi : ImagenWebAPI
    }

    init
    {
        // Each new instance overwrites both companion fields; reading either before any
        // construction throws, since they are lateinit.
        ImagenWebRepository.instance = this

        val baseURL = "https://api.media-portal.example/v2/site-legal/node.json/"

        ImagenWebRepository.hostapi = RetrofitFactory.retrofit(baseURL, "CLIENT_DEFAULT")
            .create(ImagenWebAPI::class.java)
    }


    fun readWebContent(subtype: String = "privacy"):Observable<WebContent>
    {
        return ImagenWebRepository.hostapi.readWebContent(subtype)
    }
}
