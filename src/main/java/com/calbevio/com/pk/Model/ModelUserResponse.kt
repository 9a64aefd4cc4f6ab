/*
 * Pairs a response message with the user_data object, read into UserData.
 */
package com.calbevio.com.pk.Model

import com.google.gson.annotations.SerializedName

data class ModelUserResponse (
    @SerializedName("message")
    val message: String = "",
    @SerializedName("user_data")
    val user_data: UserData
)
