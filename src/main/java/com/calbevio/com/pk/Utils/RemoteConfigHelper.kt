package com.calbevio.com.pk.Utils

/**
 * The app server's base URL, ending in "/". It comes from the system property calbevio.baseUrl,
 * which the start command and the tests point at the stand-in server on this machine.
 */
object RemoteConfigHelper {
    var baseUrl: String = System.getProperty("calbevio.baseUrl") ?: "http://localhost:8080/"
}
