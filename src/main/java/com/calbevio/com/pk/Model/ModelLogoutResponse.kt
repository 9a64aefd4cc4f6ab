/*
 * Carries only the message text of a logout reply, which is empty by default.
 */
package com.calbevio.com.pk.Model

data class ModelLogoutResponse(
    val message: String=""
)
