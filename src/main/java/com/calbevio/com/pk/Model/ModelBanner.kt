/*
 * Pairs one image URL with a success flag; neither field has a default.
 */
package com.calbevio.com.pk.Model

data class ModelBanner(
    val image_url: String,
    val success: Boolean
)
