package com.project.vivareal.core.data

/**
 * The count of unread messages shown on the messages tab.
 */
interface MessageBadgeRepository {
    fun clear()
}
