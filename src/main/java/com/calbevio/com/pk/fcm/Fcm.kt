/*
 * Posts one notification, with a title and body, to a single device token through FCM's send
 * endpoint. It only logs the outcome, so the caller learns nothing about delivery. The base URL is
 * RemoteConfigHelper.googleApis when that is non-null, otherwise FCM_API, and the request path
 * uses PROJECT_ID.
 */
package com.calbevio.com.pk.fcm

import android.util.Log
import com.calbevio.com.pk.Utils.RemoteConfigHelper
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

/**
 * Sends a push through FCM's HTTP v1 send API.
 */
class Fcm {
    fun sendFCMNotification(token: String, title: String, body: String, accessToken: String) {
        val message = JSONObject().put(
            "message", JSONObject().put("token", token)
                .put("notification", JSONObject().put("title", title).put("body", body))
        )
        // The base is joined to the path with no separator, so it must end in a slash, as FCM_API
        // does.
        val request = Request.Builder()
            .url((RemoteConfigHelper.googleApis ?: FCM_API) + "v1/projects/$PROJECT_ID/messages:send")
            .header("Authorization", "Bearer $accessToken")
            .post(message.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
            .build()
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("Fcm", "Push failed", e)
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response body; only the status code is logged, so any error body
                // FCM returns is dropped.
                response.use { Log.d("Fcm", "Push answered ${it.code}") }
            }
        })
    }

    companion object {
        const val PROJECT_ID = "calbevio-drama"
        const val FCM_API = "https://fcm.googleapis.com/"
    }
}
