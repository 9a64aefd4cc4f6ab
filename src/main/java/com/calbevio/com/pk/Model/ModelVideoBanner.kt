/*
 * Pairs a success flag with a video URL string for a banner.
 */
package com.calbevio.com.pk.Model

data class ModelVideoBanner(
    val success: Boolean,
    val video_url: String
)
