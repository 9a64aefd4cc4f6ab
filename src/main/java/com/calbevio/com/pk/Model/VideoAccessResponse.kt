/*
 * Pairs a status flag with a message; neither field has a default.
 */
package com.calbevio.com.pk.Model

data class VideoAccessResponse(
    val status: Boolean,
    val message: String
)
