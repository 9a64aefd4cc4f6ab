package com.calbevio.com.pk.Service

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor that adds an "Accept-Encoding: gzip" header to outgoing requests
 * when the device is not on Wi-Fi.
 */
class AcceptEncodingInterceptor(private val isWifi: Boolean) : Interceptor {
    /**
     * isWifi is fixed when the interceptor is built, so later network changes don't affect the
     * header.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        if (!isWifi) {
            builder.header("Accept-Encoding", "gzip")
        }
        return chain.proceed(builder.build())
    }
}
