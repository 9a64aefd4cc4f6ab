/*
 * Holds one video entry's fields, all as non-null strings, including ones that look numeric.
 */
package com.calbevio.com.pk.TestModel

/**
 * Data class equality compares all twelve fields.
 */
data class ModelVideoUserItem(
    val description: String,
    val download_access: String,
    val drama_id: String,
    val drama_name: String,
    val episode_id: String,
    val episode_number: String,
    val privacy: String,
    val season_id: String,
    val thumbnail: String,
    val user_id: String,
    val video_id: String,
    val video_path: String
)
