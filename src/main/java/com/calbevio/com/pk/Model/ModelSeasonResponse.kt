/*
 * Same season fields as ModelSeasonItem, but non-null and without SerializedName annotations.
 */
package com.calbevio.com.pk.Model

data class ModelSeasonResponse(
    val id: Int,
    val drama_id: Int,
    val season_number: Int,
    val total_episodes: Int,
    val thumbnail: String,
    val created_at: String
)
