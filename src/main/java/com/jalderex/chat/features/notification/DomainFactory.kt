/*
 * Builds the chats domain on the Firestore instance of the Firebase app named "CHAT", wrapping it
 * in a hub repository and an interactor that uses the shared schedulers; FACTORY is one shared
 * instance, used as a lazy initializer.
 */
package com.jalderex.chat.features.notification

import app.chat.SchedulersProvider
import app.chat.core.data.FirestoreHubRepository
import app.chat.core.domain.ChatsDomain
import app.chat.core.domain.ChatsInteractor
import com.google.firebase.FirebaseApp
import com.google.firebase.firestore.FirebaseFirestore

internal class DomainFactory : () -> ChatsDomain {
    companion object {
        val FACTORY = DomainFactory()
    }

    override fun invoke(): ChatsDomain {
        val store = FirebaseFirestore.getInstance(FirebaseApp.getInstance("CHAT"))
        val chatsRepository = FirestoreHubRepository(store = store)
        return ChatsInteractor(chatsRepository = chatsRepository, schedulers = SchedulersProvider)
    }
}
