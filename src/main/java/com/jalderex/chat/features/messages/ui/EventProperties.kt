package com.jalderex.chat.features.messages.ui

import com.jalderex.chat.OriginType

/**
 * What the chat tells its host's [com.jalderex.chat.Chat.ChatListener] about what the user sees
 * and does.
 */
sealed class EventProperties {

    /** The hub list was shown. */
    class List : EventProperties()

    /** A conversation was opened. */
    class Chat(
        val listingId: String,
        val publisherId: String,
        val position: Int?,
        val unreadMessages: Int,
        val origin: OriginType
    ) : EventProperties()

    /** A message was sent, answering [lastMessage] (the newest from the other participant). */
    class Message(
        val listingId: String,
        val publisherId: String,
        val position: Int?,
        val unreadMessages: Int,
        val origin: OriginType,
        val message: String,
        val time: Long,
        val lastMessage: String?,
        val lastTime: Long?
    ) : EventProperties()
}
