package com.jalderex.chat.features.notification

import android.util.Log
import io.reactivex.functions.Consumer

/**
 * Ends a chat stream that failed: the error is logged and nothing is shown.
 */
internal class ErrorConsumer : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Log.e("Chat", "Chat request failed", error)
    }
}
