/*
 * Receives push messages and new registration tokens, and routes each message to one of three
 * handlers: the marketing tool, the chat notification feature, or a system notification built
 * here. onMessageReceived records the push with analytics, then tries those handlers in that
 * order, so showNotification only sees a message that neither of the first two handled.
 * showNotification makes sure the channel exists and fills a builder from the notification payload
 * or the data map. It then attaches a deep-link intent from Router, may download a large icon, and
 * posts the result through showBigTextNotification. CHANNEL_ID ties the registered channel to
 * every builder.
 */
package com.project.vivareal.infrastructure.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.jalderex.chat.features.notification.Notification
import com.project.vivareal.R
import com.project.vivareal.VivaApplication
import com.project.vivareal.core.common.PushMarketingTool
import com.project.vivareal.core.common.RemoteConfigContract
import com.project.vivareal.util.ResponsysMarketingTool
import com.project.vivareal.util.deeplinking.Router
import com.evdenor.manager.EvdeNorManager
import com.squareup.picasso.Picasso

import java.io.IOException
import java.util.Random

import org.koin.android.ext.android.inject

class VivaFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Handles marketing pushes, and receives every refreshed token in onNewToken.
     */
    val marketingTool: PushMarketingTool =
        ResponsysMarketingTool(EvdeNorManager.getInstance(this))

    /**
     * Resolved through Koin on first use, which happens only when a message is not a marketing
     * push.
     */
    private val remoteConfig: RemoteConfigContract by inject()

    private fun createNotificationChannel() {
        // Create the NotificationChannel, only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.channel_name)
            val description = getString(R.string.channel_description)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(CHANNEL_ID, name, importance)
            channel.description = description
            // Register the channel with the system
            val notificationManager = getSystemService(NotificationManager::class.java)
            // This runs before every notification; creating a channel that already exists with the
            // same values has no effect, so repeat calls change nothing.
            notificationManager.createNotificationChannel(channel)
        }
    }

    private fun showBigTextNotification(
        builder: NotificationCompat.Builder,
        message: String,
        notificationManager: NotificationManagerCompat
    ) {
        val bigTextStyle = NotificationCompat.BigTextStyle()
        bigTextStyle.bigText(message)
        builder.setStyle(bigTextStyle)
        // The id is always 1, so each new notification replaces the one still on screen instead of
        // stacking.
        notificationManager.notify(1, builder.build())
    }

    private fun showNotification(
        context: Context,
        data: Map<String, String?>?,
        notification: RemoteMessage.Notification?
    ) {

        createNotificationChannel()

        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
        var title = getString(R.string.app_name)
        var message = ""
        var imageURL: String? = null

        // A notification payload supplies the title and body. A data-only message takes its text
        // from "alert" and an image URL from "p_img", and keeps the app name as title. Missing
        // values keep the defaults, so the text can end up empty.
        when (notification) {
            null -> {
                if (data != null) {
                    message = data["alert"] ?: message
                    imageURL = data["p_img"]
                }
            }
            else -> {
                title = notification.title ?: title
                message = notification.body ?: message
            }
        }

        val defaults = when {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.M -> 5
            else -> NotificationCompat.DEFAULT_ALL
        }

        builder.setSmallIcon(R.drawable.ic_stat_notify)
        builder.setContentTitle(title)
        builder.setContentText(message)
        builder.setDefaults(defaults)
        builder.setPriority(NotificationCompat.PRIORITY_HIGH)
        builder.setTicker(message)
        builder.setColor(ContextCompat.getColor(context, R.color.blue_azure))
        val deepLinking = Router(this@VivaFirebaseMessagingService)
        // Router turns the data map into one or two intents; when there are two, the second is
        // opened, otherwise the first.
        val intents = deepLinking.dispatch(data, false)
        val intent = if (intents.size == 2) intents[1] else intents[0]
        intent.action = Intent.ACTION_VIEW
        builder.setContentIntent(
            PendingIntent.getActivity(
                context,
                Random().nextInt(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        builder.setAutoCancel(true)
        if (imageURL != null && imageURL.isNotEmpty()) {
            try {
                // This download blocks; if it fails, only the large icon is dropped and the
                // notification is still shown.
                val myBitmap = Picasso.get().load(imageURL).get()
                builder.setLargeIcon(myBitmap)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        val notificationManager = NotificationManagerCompat.from(this@VivaFirebaseMessagingService)
        this.showBigTextNotification(builder, message, notificationManager)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val app = VivaApplication.getInstance()
        app.analyticsManager.pushReceived(mapOf())

        // Marketing pushes go only to the marketing tool. Otherwise, with the chat_android toggle
        // on, Notification.notify gets the message first, and its result decides whether the
        // generic notification is skipped. With the toggle off it is never called and the generic
        // notification is always shown.
        if (marketingTool.pushIsFromMarketingTool(remoteMessage)) {
            marketingTool.handleMessage(remoteMessage)
        } else if (!(remoteConfig.getToggle("chat_android") && Notification.notify(
                this,
                remoteMessage
            ))
        ) {
            showNotification(this, remoteMessage.data, remoteMessage.notification)
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        marketingTool.registerToken(token)
    }

    companion object {
        private const val CHANNEL_ID = "VIVAREAL"
    }
}
