package com.jalderex.chat.features.messages.ui.models

import java.util.Date

/**
 * A row of the messages list: a message or the header of a day.
 */
abstract class BaseMessageItem(open val date: Date)

data class MessageItem(val id: String, val isMine: Boolean, val message: String, override val date: Date) : BaseMessageItem(date)

data class SectionItem(override val date: Date) : BaseMessageItem(date)
