/*
 * Keeps one hub's conversation on screen: load fetches pages through ChatsInteractor, turns them
 * into MessageItems for viewState and remembers in oldest the time of the last loaded message, so
 * the next page starts before it. A separate listening subscription streams messages newer than a
 * given time and is replaced on each call. Failed loads and sends post an ErrorEvent whose retry
 * repeats the same call.
 */
package app.chat.messages.presentation

import android.app.Application
import app.chat.base.BaseViewModel
import app.chat.base.ViewEvent
import app.chat.core.domain.ChatsInteractor
import app.chat.messages.MessagesEvent
import com.jalderex.chat.R
import com.jalderex.chat.data.models.Message
import com.jalderex.chat.data.models.Role
import com.jalderex.chat.features.messages.ui.models.MessageItem
import com.jalderex.chat.features.notification.ErrorConsumer
import io.reactivex.disposables.Disposable
import java.util.Date

/**
 * The messages of one hub as the participant sees them: pages of older messages, the new ones as
 * they come, and the ones the participant sends.
 */
internal class ChatPresenter(application: Application, private val interactor: ChatsInteractor) : BaseViewModel<ViewEvent>(application) {

    /** When the oldest message loaded so far was sent. */
    private var oldest: Date? = null
    private var listening: Disposable? = null

    /**
     * The first page starts at the latest message; a hub with none yields EmptyEvent.
     */
    fun loadMessages(hubId: String, participantId: String) {
        load(hubId, participantId, null, MessagesEvent.EmptyEvent)
    }

    /**
     * Pages come newest first, so oldest is the earliest time loaded; when none are older,
     * NewSectionEvent follows.
     */
    fun loadMoreMessages(hubId: String, participantId: String) {
        load(hubId, participantId, oldest, MessagesEvent.NewSectionEvent)
    }

    private fun load(hubId: String, participantId: String, before: Date?, whenNone: MessagesEvent) {
        // A page's last element is its oldest message; an empty page keeps the previous oldest, so
        // asking again repeats the same query.
        disposables.add(interactor.messages(hubId, before).subscribe({ messages ->
            oldest = messages.lastOrNull()?.createdAt ?: oldest
            viewState.value = if (messages.isEmpty()) whenNone else MessagesEvent.MessagesLoadedEvent(messages.map { it.toItem(participantId) })
        }, { error(R.string.chat_error_loading) { load(hubId, participantId, before, whenNone) } }))
    }

    fun listenForMessages(hubId: String, participantId: String, after: Date) {
        // Disposing the previous stream first keeps only one listener on the hub.
        listening?.dispose()
        listening = interactor.newMessages(hubId, after).subscribe({ messages ->
            viewState.value = MessagesEvent.MessagesUpdatedEvent(messages.map { it.toItem(participantId) })
        }, ErrorConsumer()).also { disposables.add(it) }
    }

    fun stopListening() {
        listening?.dispose()
    }

    fun sendMessage(hubId: String, participantId: String, leadId: String, me: Role, text: String) {
        disposables.add(interactor.sendMessage(hubId, participantId, me, leadId, text).subscribe({
            viewState.value = MessagesEvent.MessageSentEvent
        }, { error(R.string.chat_error_sending) { sendMessage(hubId, participantId, leadId, me, text) } }))
    }

    /** The hub's messages count as read by the participant. */
    fun markAsRead(hubId: String, participantId: String, leadId: String) {
        disposables.add(interactor.markAsRead(hubId, participantId).subscribe({}, ErrorConsumer()))
    }

    private fun error(message: Int, retry: () -> Unit) {
        viewState.value = MessagesEvent.ErrorEvent(getApplication<Application>().getString(message), retry)
    }

    /**
     * Passes whether the participant sent the message, and an empty text when data is missing.
     */
    private fun Message.toItem(participantId: String) = MessageItem(documentId, from == participantId, data?.text ?: "", createdAt)
}
