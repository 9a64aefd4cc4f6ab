/*
 * Group record whose id is a String; every field defaults to empty text.
 */
package com.calbevio.com.pk.Model

data class ModelGroupsItem(
    val created_at: String="",
    val group_name: String="",
    val id: String=""
)
