package com.calbevio.com.pk.accesstoken

import com.calbevio.com.pk.Utils.RemoteConfigHelper
import com.google.auth.oauth2.GoogleCredentials
import com.google.auth.oauth2.ServiceAccountCredentials
import java.net.URI

/**
 * Obtains an OAuth access token for FCM's HTTP v1 API from the project's service-account
 * credentials, off the main thread, at the token endpoint that the credentials name.
 */
object AccessToken {
    private const val SCOPE = "https://www.googleapis.com/auth/firebase.messaging"

    interface AccessTokenCallback {
        fun onAccessTokenReceived(accessToken: String?)
    }

    fun getAccessTokenAsync(callback: AccessTokenCallback) {
        Thread {
            val token = try {
                val stream = AccessToken::class.java.getResourceAsStream("/fcm/service-account.json")!!
                val builder = (GoogleCredentials.fromStream(stream) as ServiceAccountCredentials).toBuilder().setScopes(listOf(SCOPE))
                RemoteConfigHelper.googleApis?.let { builder.setTokenServerUri(URI.create(it + "oauth2/token")) }
                val credentials = builder.build()
                credentials.refreshAccessToken().tokenValue
            } catch (e: Exception) {
                null
            }
            callback.onAccessTokenReceived(token)
        }.start()
    }
}
