/*
 * Holds the listing, publisher, subject, message and time of a chat answer, plus optional position
 * and last-message values.
 */
package com.project.vivareal.pojos

import com.project.vivareal.core.enums.ChatSubjectType

data class ChatAnswerProperties(
    val listingId: String,
    val publisherId: String,
    val position: Int?,
    val unreadMessages: Int,
    val subject: ChatSubjectType,
    val message: String,
    val time: Long,
    val lastMessage: String?,
    val lastTime: Long?
)
