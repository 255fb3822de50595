/*
 * Subscribes to the participant's hubs through ChatsInteractor and turns each emitted list into
 * ChatItems seen from uid, posted as a HubsEvent on viewState; the subscription lives in
 * disposables until the view model is cleared.
 */
package app.chats.viewmodel

import android.app.Application
import app.chat.base.BaseViewModel
import app.chat.base.ViewEvent
import app.chat.core.domain.ChatsInteractor
import com.jalderex.chat.features.chats.ui.models.ChatItem
import com.jalderex.chat.features.notification.ErrorConsumer

/**
 * The participant's hubs, the latest active first, again whenever one changes.
 */
internal class ChatsViewModel(application: Application, private val interactor: ChatsInteractor) : BaseViewModel<ViewEvent>(application) {

    fun listenForHubs(uid: String) {
        disposables.add(interactor.hubs(uid).subscribe({ hubs ->
            viewState.value = HubsEvent(hubs.map { ChatItem.from(it, uid) })
        }, ErrorConsumer()))
    }

    class HubsEvent(val hubs: List<ChatItem>) : ViewEvent
}
