/*
 * Holds a user's account fields; each defaults to an empty string or zero when not given.
 */
package com.calbevio.com.pk.Model

data class UserData(
    val created_at: String = "",
    val email: String = "",
    val id: Int = 0,
    val logged_number: Int = 0,
    val profile_image: String = "",
    val username: String = "",
    val device_token: String = ""
)
