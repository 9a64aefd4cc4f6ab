/*
 * Describes a video by title and paths; drama, season and episode details default to null.
 */
package com.calbevio.com.pk.Model

data class Video1(
    val title: String = "",
    val path: String = "",
    val imagePath: String = "",
    val dramaName: String? = null,
    val seasonNo: String? = null,
    val episodeNumber: String? = null,
    val episodeId: String? = null)
