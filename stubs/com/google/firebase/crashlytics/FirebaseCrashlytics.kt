// Stand-in for Firebase Crashlytics. The served firebase-crashlytics loads here, but under Robolectric
// its uncaught-exception handler ends the test JVM when a Firebase background job fails, so this plain
// stand-in keeps the custom keys the app sets in memory instead of reporting them.
package com.google.firebase.crashlytics

import java.util.concurrent.ConcurrentHashMap

class FirebaseCrashlytics private constructor() {
    val customKeys = ConcurrentHashMap<String, Any>()

    fun setCustomKey(key: String, value: Int) {
        customKeys[key] = value
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance() = instance
    }
}
