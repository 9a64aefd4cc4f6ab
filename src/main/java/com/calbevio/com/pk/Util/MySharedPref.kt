package com.calbevio.com.pk.Util

import android.content.Context
import android.content.SharedPreferences
import com.calbevio.com.pk.Model.UserData
import com.google.gson.Gson

/**
 * Keeps the signed-in user's UserData in SharedPreferences as JSON.
 */
object MySharedPref {
    private const val PREFS_NAME = "user_prefs"
    private const val KEY_USER = "user_model"
    private var prefs: SharedPreferences? = null

    fun init(context: Context) {
        prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    /** Null when no user is stored; setting null clears the stored user. */
    var userModel: UserData?
        get() = prefs?.getString(KEY_USER, null)?.let { Gson().fromJson(it, UserData::class.java) }
        set(value) {
            prefs?.edit()?.apply { if (value == null) remove(KEY_USER) else putString(KEY_USER, Gson().toJson(value)) }?.apply()
        }

    fun IsUserLoggedIn(): Boolean = userModel != null

    fun clear() {
        userModel = null
    }
}
