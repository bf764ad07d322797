package com.obtarix.network

import com.obtarix.network.interceptor.LoggingInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit services of the cloud API (Gson bodies). The tree names no server, so the
 * base URL is a placeholder host.
 */
object ApiClient {
    /**
     * Retrofit needs the base URL to end in "/", and service paths resolve against it.
     */
    private const val BASE_URL = "http://cloud-host.example:8000/"

    /**
     * Built once, on the first createService, so all services share one OkHttpClient and its
     * logging interceptor.
     */
    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(OkHttpClient.Builder().addInterceptor(LoggingInterceptor()).build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    fun <T> createService(serviceClass: Class<T>): T = retrofit.create(serviceClass)
}
