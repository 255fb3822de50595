package app.chat

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The schedulers the chat's streams are delivered on.
 */
internal object SchedulersProvider {
    fun main(): Scheduler = AndroidSchedulers.mainThread()
}
