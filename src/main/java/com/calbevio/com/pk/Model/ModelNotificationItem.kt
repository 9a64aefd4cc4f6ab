/*
 * Notification record whose JSON keys Gson maps through the SerializedName annotations.
 */
package com.calbevio.com.pk.Model

import com.google.gson.annotations.SerializedName

/**
 * Only image is declared nullable, though it still defaults to empty text.
 */
data class ModelNotificationItem (
    @SerializedName("id") val id: String="",
    @SerializedName("title")  val title: String="",
    @SerializedName("message") val message: String="",
    @SerializedName("image") val image: String?="",
    @SerializedName("created_at") val created_at: String="",
    )
