package com.jalderex.chat

import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth

/**
 * The chat library's entry point for the host. The chat signs in with Firebase Auth on the
 * Firebase app named "CHAT"; logout ends that session.
 */
object Chat {

    private const val FIREBASE_APP_NAME = "CHAT"

    /**
     * Nothing to end when the "CHAT" Firebase app was never started, i.e. the user never opened
     * the chat.
     */
    fun logout() {
        val app = FirebaseApp.getApps(FirebaseApp.getInstance().applicationContext)
            .firstOrNull { it.name == FIREBASE_APP_NAME } ?: return
        FirebaseAuth.getInstance(app).signOut()
    }
}
