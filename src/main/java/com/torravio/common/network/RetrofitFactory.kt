package com.torravio.common.network

import android.content.Context

import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import java.util.concurrent.TimeUnit

/**
 * Keeps the app's HTTP clients by name and builds Retrofit instances on them.
 */
object RetrofitFactory {

    private val httpClients = HashMap<String, OkHttpClient>()

    /**
     * With useCache, responses are cached in the app's cache folder (10 MB).
     */
    fun getHttpClient(context: Context, useCache: Boolean): OkHttpClient.Builder {
        val builder = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
        if (useCache) builder.cache(Cache(context.cacheDir, 10L * 1024 * 1024))
        return builder
    }

    fun addHttpClient(name: String, client: OkHttpClient) {
        httpClients[name] = client
    }

    /**
     * An unknown client name throws, since the client must be registered first.
     */
    fun retrofit(baseUrl: String, clientName: String): Retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(httpClients[clientName] ?: throw IllegalStateException("No HTTP client named $clientName"))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
}
