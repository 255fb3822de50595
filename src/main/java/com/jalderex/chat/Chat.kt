package com.jalderex.chat

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.chat.TopicSubscribeListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.FirebaseMessaging
import com.jalderex.chat.features.chats.ui.ChatsFragment
import com.jalderex.chat.features.messages.ui.EventProperties

/**
 * The chat library's entry point for the host. The chat keeps its hubs in the document store of
 * its own Firebase app, "CHAT" (made on first use with the options of the host's default app), and
 * signs in there with the token the host gets for its user.
 */
object Chat {

    private const val FIREBASE_APP_NAME = "CHAT"

    /** The hub whose messages are on screen, whose pushes show no notification. */
    var currentHubId: String? = null

    /** True while the hub list is on screen, when chat pushes show no notification. */
    var isOnList = false

    var listener: ChatListener? = null

    init {
        val host = FirebaseApp.getInstance()
        if (FirebaseApp.getApps(host.applicationContext).none { it.name == FIREBASE_APP_NAME }) {
            FirebaseApp.initializeApp(host.applicationContext, host.options, FIREBASE_APP_NAME)
        }
    }

    private val auth get() = FirebaseAuth.getInstance(FirebaseApp.getInstance(FIREBASE_APP_NAME))

    /** The signed-in participant's id, or null. */
    internal val uid get() = auth.currentUser?.uid

    /**
     * Shows the signed-in user's hubs in the container, telling [listener] what the user does. A
     * listener that is a lifecycle owner is set again when it resumes and let go when it is
     * destroyed.
     */
    fun attach(fragmentManager: FragmentManager, containerId: Int, listener: ChatListener) {
        this.listener = listener
        (listener as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                this.listener = listener
            } else if (event == Lifecycle.Event.ON_DESTROY && this.listener === listener) {
                this.listener = null
            }
        })
        fragmentManager.beginTransaction().replace(containerId, ChatsFragment()).commit()
    }

    fun isLoggedIn() = uid != null

    /**
     * Signs in with the chat [token]; [callback] runs once the user's pushes are subscribed to.
     */
    fun login(token: String, callback: () -> Unit) {
        auth.signInWithCustomToken(token).addOnSuccessListener(SignInListener(callback))
    }

    fun logout() {
        auth.signOut()
    }

    /**
     * Subscribes the signed-in user to the pushes of the topic "user-<uid>", then hands over to
     * [TopicSubscribeListener].
     */
    class SignInListener(val callback: (() -> Unit)?) : OnSuccessListener<AuthResult> {
        override fun onSuccess(authResult: AuthResult) {
            FirebaseMessaging.getInstance().subscribeToTopic("user-${authResult.user?.uid}")
                .addOnSuccessListener(TopicSubscribeListener<Void>(this, authResult))
        }
    }

    interface ChatListener {
        fun onHubsView(eventProperties: EventProperties.List)
        fun onMessageSent(eventProperties: EventProperties.Message)
        fun onMessageView(eventProperties: EventProperties.Chat)
        fun onListingClicked(id: String)
    }
}
