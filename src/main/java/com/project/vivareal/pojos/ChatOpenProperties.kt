/*
 * Holds the listing, publisher, unread count, subject and optional position for an opened chat.
 */
package com.project.vivareal.pojos

import com.project.vivareal.core.enums.ChatSubjectType

data class ChatOpenProperties(
    val listingId: String,
    val publisherId: String,
    val position: Int?,
    val unreadMessages: Int,
    val subject: ChatSubjectType
)
