/*
 * Pairs a boolean status with a message string for a subscription result.
 */
package com.calbevio.com.pk.Model

data class ModelSubscriptionStatus(
    val status: Boolean,
    val message: String
)
