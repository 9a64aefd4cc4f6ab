package com.calbevio.com.pk.accesstoken

import com.calbevio.com.pk.Utils.RemoteConfigHelper
import com.google.auth.oauth2.GoogleCredentials
import com.google.auth.oauth2.ServiceAccountCredentials
import java.net.URI

/**
 * Obtains an OAuth access token for FCM's HTTP v1 API from the project's service-account
 * credentials, off the main thread. The token endpoint is the app server's oauth2/token.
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
                val credentials = (GoogleCredentials.fromStream(stream) as ServiceAccountCredentials).toBuilder()
                    .setTokenServerUri(URI.create(RemoteConfigHelper.baseUrl + "oauth2/token"))
                    .setScopes(listOf(SCOPE))
                    .build()
                credentials.refreshAccessToken().tokenValue
            } catch (e: Exception) {
                null
            }
            callback.onAccessTokenReceived(token)
        }.start()
    }
}
