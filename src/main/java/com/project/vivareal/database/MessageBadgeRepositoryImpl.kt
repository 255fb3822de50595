/*
 * Only deletes the message-badge entry from Paper's default book. Nothing here reads or writes it.
 */
package com.project.vivareal.database

import com.project.vivareal.core.data.MessageBadgeRepository
import io.paperdb.Paper

class MessageBadgeRepositoryImpl : MessageBadgeRepository {

    override fun clear() {
        Paper.book().delete(MESSAGE_BADGE_KEY)
    }

    companion object {
        const val MESSAGE_BADGE_KEY = "message_badge"
    }
}
