/*
 * Supplies the chat view models from one process-wide factory, created lazily and cached. Each
 * create call builds a fresh ChatsInteractor over a FirestoreHubRepository bound to the Firebase
 * app named "CHAT", so that app must be initialized first or FirebaseApp.getInstance throws.
 */
package app.chat

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.chat.core.data.FirestoreHubRepository
import app.chat.core.domain.ChatsInteractor
import app.chats.viewmodel.ChatsViewModel
import app.chat.messages.presentation.ChatPresenter
import com.google.firebase.FirebaseApp
import com.google.firebase.firestore.FirebaseFirestore

class ChatViewModelFactory private constructor(private val application: Application) : ViewModelProvider.NewInstanceFactory() {

    companion object {

        @Volatile
        private var INSTANCE: ChatViewModelFactory? = null

        fun getInstance(application: Application) =
            INSTANCE
                ?: synchronized(ChatViewModelFactory::class.java) {
                    // The second null check, under the lock, keeps two racing threads from
                    // building two factories; once one exists, later calls ignore their
                    // application argument.
                    INSTANCE ?: ChatViewModelFactory(application).also { INSTANCE = it }
                }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return with(modelClass) {
            // Branches are tried in order, and modelClass.isAssignableFrom(X) is true when
            // modelClass is X or any supertype of X.
            when {
                isAssignableFrom(ChatsViewModel::class.java) -> ChatsViewModel(application, ChatsInteractor(FirestoreHubRepository(FirebaseFirestore.getInstance(FirebaseApp.getInstance("CHAT"))), SchedulersProvider))
                isAssignableFrom(ChatPresenter::class.java) -> ChatPresenter(application, ChatsInteractor(FirestoreHubRepository(FirebaseFirestore.getInstance(FirebaseApp.getInstance("CHAT"))), SchedulersProvider))
                else -> throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
            }
        } as T
    }
}
