/*
 * Groups sender details, message text and a device token, stamped with Timestamp.now() at
 * construction; every field has a default, so Kotlin also generates a no-argument constructor.
 */
package com.calbevio.com.pk.Model

import com.google.firebase.Timestamp

data class Message(
    var senderId: String = "",
    var email: String = "",
    var name: String = "",
    var profile_image: String = "",
    var phoneNumber: String = "",
    var message: String = "",
    var from : String = "",
    var device_token: String = "",
    val timestamp: Timestamp = Timestamp.now()
)
