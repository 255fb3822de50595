/*
 * Success callback for a topic subscription: logs the signed-in user's id, then runs the sign-in
 * listener's callback if one is set.
 */
package app.chat

import android.util.Log
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.auth.AuthResult
import com.jalderex.chat.Chat

internal class TopicSubscribeListener<TResult>(private val chat: Chat.SignInListener, private val authResult: AuthResult) : OnSuccessListener<Void> {

    override fun onSuccess(aVoid: Void?) {
        Log.d("Chat", "Subscribed to topic: user-${authResult.user?.uid}")
        chat.callback?.invoke()
    }
}
