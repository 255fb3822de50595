package com.jalderex.chat.data.models

import java.util.Date

/**
 * One message of a hub, sent by the participant [from] in the [role] that participant has there.
 */
data class Message(
    val documentId: String,
    val createdAt: Date,
    val data: Data?,
    val from: String,
    val role: Role?,
    val leadId: String,
    val type: MessageType?
)

data class Data(val text: String = "")

enum class Role { CONSUMER, PUBLISHER }

enum class MessageType { TEXT }
