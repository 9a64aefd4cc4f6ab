/*
 * Holds an id, name and thumbnail; all three default, allowing no-argument construction.
 */
package com.calbevio.com.pk.Model

data class ModelDramaItem(
    val id: String = "",
    val name: String = "",
    val thumbnail: String = ""
)
