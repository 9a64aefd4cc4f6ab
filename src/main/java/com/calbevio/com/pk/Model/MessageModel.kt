/*
 * Holds one message as a plain value: sender and receiver ids, text or file details, delivery and
 * seen times, reply preview fields and flags.
 */
package com.calbevio.com.pk.Model

/**
 * All parameters have defaults, giving a no-argument constructor; only id is var, and timestamp
 * defaults to construction time in milliseconds.
 */
data class MessageModel(
    var id: String = "",
    val fromId: String = "",
    val toId: String = "",
    val type: String = "text",
    val text: String? = null,
    val fileUrl: String? = null,
    val fileName: String? = null,
    val fileSize: Long? = null,
    val fileDuration: Int? = null,
    val timestamp: Long = System.currentTimeMillis(),
    val seenAt: Long? = null,
    val deliveredAt: Long? = null,
    val status: String = "sent",
    val isEdited: Boolean = false,
    val deletedFor: List<String> = emptyList(),
    val isForwarded: Boolean = false,
    val isPinned: Boolean = false,
    val isFavourite: Boolean = false,
    val replyToId: String? = null,
    val replyToSenderName: String? = null, // Name of the sender of the replied message
    val replyToText: String? = null,
    val replyToType: String? = null,
    val senderName: String? = null,
    val senderProfileUrl: String? = null,
    val deviceToken: String? = null,
    val reactions: Map<String, List<String>>? = null
)
