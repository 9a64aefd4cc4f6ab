/*
 * Holds one message's text and status, with its id and user_id.
 */
package com.calbevio.com.pk.ModelNew

data class ModelMessageItem(
    val id: Int,
    val message: String,
    val status: String,
    val user_id: Int
)
