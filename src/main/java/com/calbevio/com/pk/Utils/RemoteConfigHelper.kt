package com.calbevio.com.pk.Utils

/**
 * The app server's base URL, ending in "/". It comes from the system property calbevio.baseUrl,
 * which the start command and the tests point at the stand-in server on this machine.
 */
object RemoteConfigHelper {
    var baseUrl: String = System.getProperty("calbevio.baseUrl") ?: "http://localhost:8080/"

    /**
     * Where FCM's send API and the OAuth token endpoint are reached, ending in "/"; null means
     * Google's own (fcm.googleapis.com and the service account's token_uri). The system property
     * calbevio.googleApis points both at the stand-in server on this machine.
     */
    var googleApis: String? = System.getProperty("calbevio.googleApis")
}
