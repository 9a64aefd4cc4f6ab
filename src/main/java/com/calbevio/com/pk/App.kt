package com.calbevio.com.pk

import android.app.Application
import com.calbevio.com.pk.Util.MySharedPref
import com.google.firebase.FirebaseApp

/**
 * Initialises the stored-user preferences and Firebase before any screen starts.
 */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        MySharedPref.init(this)
        FirebaseApp.initializeApp(this)
    }
}
