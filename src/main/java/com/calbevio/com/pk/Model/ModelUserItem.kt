/*
 * Gson reads one user record into this class, binding each snake_case JSON key through
 * SerializedName.
 */
package com.calbevio.com.pk.Model

import com.google.gson.annotations.SerializedName

/**
 * Every property is a String, including id and logged_number, so any numeric use needs parsing by
 * the caller.
 */
data class ModelUserItem(
    @SerializedName("created_at")
    val created_at: String,
    @SerializedName("device_token")
    val device_token: String,
    @SerializedName("email")
    val email: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("logged_number")
    val logged_number: String,
    @SerializedName("password")
    val password: String,
    @SerializedName("profile_image")
    val profile_image: String,
    @SerializedName("username")
    val username: String
)
