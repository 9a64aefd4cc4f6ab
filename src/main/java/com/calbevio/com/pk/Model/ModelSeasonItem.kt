/*
 * Gson reads one season record into this class, binding each snake_case JSON key to a property
 * through SerializedName.
 */
package com.calbevio.com.pk.Model

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so callers must handle any key that is missing from the JSON.
 */
data class ModelSeasonItem(
    @SerializedName("created_at")
    val created_at: String?,
    @SerializedName("drama_id")
    val drama_id: Int?,
    @SerializedName("id")
    val id: Int?,
    @SerializedName("season_number")
    val season_number: Int?,
    @SerializedName("thumbnail")
    val thumbnail: String?,
    @SerializedName("total_episodes")
    val total_episodes: Int?
)
