/*
 * Holds one drama entry's id, name, position, thumbnail and drama_id, all as strings.
 */
package com.calbevio.com.pk.ModelNew

data class ModelDramaMainItem(
    val id: String,
    val name: String,
    val position: String,
    val thumbnail: String,
    val drama_id: String
)
