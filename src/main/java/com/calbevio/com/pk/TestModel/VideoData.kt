/*
 * Holds one video record with the same fields as ModelVideoUserItem, plus a created_at string.
 */
package com.calbevio.com.pk.TestModel

/**
 * Every field is a non-null String, so identifiers must be parsed before any arithmetic.
 */
data class VideoData(
    val user_id: String,
    val video_id: String,
    val episode_id: String,
    val season_id: String,
    val episode_number: String,
    val video_path: String,
    val description: String,
    val privacy: String,
    val download_access: String,
    val thumbnail: String,
    val drama_id: String,
    val drama_name: String,
    val created_at: String
)
