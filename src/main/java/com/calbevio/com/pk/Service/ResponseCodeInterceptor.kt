package com.calbevio.com.pk.Service

import com.google.firebase.crashlytics.FirebaseCrashlytics
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor to log HTTP response codes to Firebase Crashlytics as a custom key.
 */
class ResponseCodeInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // Each response overwrites the same key, so Crashlytics keeps only the most recent
        // response code.
        val responseCode = response.code
        // Log the response code as a custom key in Crashlytics
        FirebaseCrashlytics.getInstance().setCustomKey("response_code", responseCode)
        return response
    }
}
