/*
 * Pairs a success flag with a list of Video objects.
 */
package com.calbevio.com.pk.ModelNew

data class ModelGroupPrivateVideo(
    val success: Boolean,
    val videos: List<Video>
)
