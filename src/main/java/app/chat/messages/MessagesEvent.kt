package app.chat.messages

import app.chat.base.ViewEvent
import com.jalderex.chat.features.messages.ui.models.MessageItem

/**
 * What the messages screen is told to show.
 */
internal sealed class MessagesEvent : ViewEvent {
    /** The hub has no messages. */
    object EmptyEvent : MessagesEvent()

    /** No older messages are left: the oldest day gets its header. */
    object NewSectionEvent : MessagesEvent()

    /** A page of older messages, the newest first. */
    class MessagesLoadedEvent(val messages: List<MessageItem>) : MessagesEvent()

    /** Messages sent since the screen was shown, the oldest first. */
    class MessagesUpdatedEvent(val messages: List<MessageItem>) : MessagesEvent()

    class ErrorEvent(val message: String, val retry: (() -> Unit)?) : MessagesEvent()

    object MessageSentEvent : MessagesEvent()
}
