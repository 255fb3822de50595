package com.jalderex.chat.features.notification

import android.content.Context
import app.chat.utils.ViewUtils
import com.jalderex.chat.data.models.Info
import com.jalderex.chat.features.chats.ui.models.ChatItem
import io.reactivex.functions.Consumer

internal class HubInfoConsumer(private val context: Context, private val uid: String) : Consumer<Info> {
    override fun accept(info: Info) {
        // First image of the first listing, resized to fit 500×500; null when there is no listing.
        val image = info.listing.values.firstOrNull()?.images?.firstOrNull()?.let {
            ViewUtils.imageUrl(it, "fit-in", 500, 500)
        }

        // The notification is shown once the image has loaded, or without it when it can't load.
        Notification.downloadImage(context, image) {
            Notification.image = it
            Notification.showNotification(context, ChatItem.from(info, uid), uid)
        }
    }
}
