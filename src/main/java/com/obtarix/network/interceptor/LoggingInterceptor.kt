/*
 * OkHttp interceptor that forwards each request, logs its URL, its headers and the response code,
 * and returns the response unchanged.
 */
package com.obtarix.network.interceptor

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

class LoggingInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The request is sent before anything is logged, so all three lines appear only once a
        // response arrives; if proceed throws, nothing is logged.
        val response = chain.proceed(request)

        // 记录请求信息
        Log.d(TAG, "Sending request: ${request.url}")
        Log.d(TAG, "Request headers: ${request.headers}")

        // 记录响应信息
        Log.d(TAG, "Response code: ${response.code}")

        return response
    }

    companion object {
        private val TAG: String = LoggingInterceptor::class.java.name
    }
}
