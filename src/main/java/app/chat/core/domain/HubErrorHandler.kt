package app.chat.core.domain

import android.util.Log
import io.reactivex.functions.Consumer

/**
 * Logs that the hub [juid] could not be read.
 */
internal class HubErrorHandler(private val juid: String) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Log.w("Chat", "Hub $juid could not be read", error)
    }
}
