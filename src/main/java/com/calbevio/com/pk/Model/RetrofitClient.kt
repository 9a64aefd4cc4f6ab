/*
 * Hands out one ApiInterFace, built lazily and rebuilt when RemoteConfigHelper.baseUrl differs
 * from the URL it was built for. The getter is synchronized, so concurrent callers share one
 * instance. Each build adds the encoding interceptor, with the Wi-Fi state of that moment, and the
 * response-code interceptor. errorMessage pulls a message out of an error body.
 */
package com.calbevio.com.pk.Model

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.calbevio.com.pk.Interfaces.ApiInterFace
import com.calbevio.com.pk.Service.AcceptEncodingInterceptor
import com.calbevio.com.pk.Service.ResponseCodeInterceptor
import com.calbevio.com.pk.Utils.RemoteConfigHelper
import com.google.firebase.FirebaseApp
import okhttp3.OkHttpClient
import com.google.gson.Gson
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the app server's ApiInterFace against RemoteConfigHelper.baseUrl, rebuilding it when
 * that URL changes.
 */
object RetrofitClient {
    /**
     * The base URL that api was built for; a different current URL triggers a rebuild.
     */
    private var builtFor: String? = null
    private var api: ApiInterFace? = null

    val apiInterface: ApiInterFace
        @Synchronized get() {
            val baseUrl = RemoteConfigHelper.baseUrl
            if (api == null || builtFor != baseUrl) {
                val client = OkHttpClient.Builder()
                    .addInterceptor(AcceptEncodingInterceptor(isWifi()))
                    .addInterceptor(ResponseCodeInterceptor())
                    .build()
                api = Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiInterFace::class.java)
                builtFor = baseUrl
            }
            return api!!
        }

    /** The "message" of a refused call's JSON error body, when it has one. */
    fun errorMessage(response: Response<*>): String? = try {
        // An OkHttp error body can be read only once, so the caller can't read it again
        // afterwards; any parse failure gives null.
        response.errorBody()?.string()?.let { Gson().fromJson(it, ModelUserSignUpResponse::class.java)?.message }
    } catch (e: Exception) {
        null
    }

    private fun isWifi(): Boolean {
        // Uses Firebase's application context, so FirebaseApp must be initialised first, as
        // App.onCreate does.
        val context = FirebaseApp.getInstance().applicationContext
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.getNetworkCapabilities(cm.activeNetwork)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
    }
}
