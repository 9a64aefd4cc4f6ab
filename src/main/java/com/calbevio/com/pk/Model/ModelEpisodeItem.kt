/*
 * Data record for one episode, linked to its drama and season by id and number. Every field has a
 * default, so it can be built with no arguments.
 */
package com.calbevio.com.pk.Model

/**
 * The thumbnail field is typed Any and defaults to a new plain object, not null.
 */
data class ModelEpisodeItem(
    val created_at: String="",
    val description: String="",
    val download_access: String="",
    val drama_id: Int=0,
    val drama_name: String="",
    val episode_number: Int=0,
    val id: Int=0,
    val video_id: Int=0,
    val privacy: String="",
    val season_id: Int=0,
    val season_number: Int=0,
    val thumbnail: Any=Any(),
    val video_path: String=""
)
