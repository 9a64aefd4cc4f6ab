/*
 * Carries one video's drama, season and episode identifiers, access and privacy strings, thumbnail
 * and path as an immutable value with generated equality and copy.
 */
package com.calbevio.com.pk.ModelNew

/**
 * All fourteen properties are non-null and have no defaults, so every one must be supplied on
 * construction.
 */
data class Video( val description: String,
                  val download_access: String,
                  val drama_id: Int,
                  val drama_name: String,
                  val episode_id: Int,
                  val episode_number: Int,
                  val group_id: Int,
                  val privacy: String,
                  val season_id: Int,
                  val season_number: Int,
                  val thumbnail: String,
                  val video_id: Int,
                  val video_path: String,
                  val created_at: String,

)
