/*
 * Wraps a success flag with a list of episode items.
 */
package com.calbevio.com.pk.Model

data class ModelAssignedVideo(
    val success: Boolean = false,
val videos: List<ModelEpisodeItem>
    )
