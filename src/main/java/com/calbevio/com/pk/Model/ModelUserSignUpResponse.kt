/*
 * Holds only a single message field, read from the JSON "message" key.
 */
package com.calbevio.com.pk.Model

import com.google.gson.annotations.SerializedName

data class ModelUserSignUpResponse(
    @SerializedName("message")
    val message: String = ""
)
