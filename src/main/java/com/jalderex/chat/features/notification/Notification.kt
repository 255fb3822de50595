/*
 * Turns chat pushes into grouped system notifications. notify copies the push's title, message and
 * icon options into shared fields, then loadInfo fetches the hub info for the push's juid.
 * HubInfoConsumer then loads the listing image and calls showNotification. showNotification
 * appends the message to that chat's list, builds the sender from title and image, and posts one
 * notification per chat item. All state lives in this object, so each push overwrites title,
 * message and image, and showNotification reads whatever values the latest push left. clear
 * cancels a chat item's notification and empties its message list.
 */
package com.jalderex.chat.features.notification

import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.Person
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.IconCompat
import com.bumptech.glide.Glide
import com.google.firebase.messaging.RemoteMessage
import com.jalderex.chat.Chat
import com.jalderex.chat.OriginType
import com.jalderex.chat.R
import com.jalderex.chat.features.chats.ui.models.ChatItem
import com.jalderex.chat.features.messages.ui.MessagesActivity
import app.chat.core.domain.HubErrorHandler
import app.chat.core.features.notification.NotificationOptions
import io.reactivex.disposables.Disposable
import java.util.Date

internal object Notification {
    /**
     * Built by DomainFactory on first use, which is the first loadInfo call.
     */
    private val domain by lazy(DomainFactory.FACTORY)

    /**
     * Set by HubInfoConsumer just before showNotification; null when the image could not load.
     */
    var image: Bitmap? = null
    var title = ""
    var message = ""
    var options: NotificationOptions? = null
    /**
     * Holds the only pending hub info load; loadInfo disposes it before starting another.
     */
    var disposeBag: Disposable? = null
    /**
     * Message texts per chat id, kept in insertion order; notification() sums every list, so two
     * messages in chat A and one in B give a badge number of 3.
     */
    val messagesList = linkedMapOf<String, MutableList<String>>()

    private fun loadInfo(context: Context, juid: String, uid: String) {
        // When juid equals Chat.currentHubId, nothing is loaded, so no notification appears.
        if (Chat.currentHubId != juid) {
            // Disposing drops an unfinished earlier load, so its consumer never shows a
            // notification.
            disposeBag?.dispose()
            val single = domain.hubInfoSingle(juid)
                .doOnError(HubErrorHandler(juid))

            this.disposeBag = single.subscribe(HubInfoConsumer(context, uid), ErrorConsumer())
        }
    }

    private fun notification(context: Context, sender: Person, uid: String, chatItem: ChatItem): android.app.Notification {
        // The channel id is the package name, the same id createChannelIfNeeded registers.
        val builder = NotificationCompat.Builder(context, context.packageName)
            .setSmallIcon(options?.iconRes ?: R.drawable.blue_balloon)
            .setLargeIcon(sender.icon?.bitmap)
            .setContentTitle(sender.name)
            .setContentText(message)
            .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setNumber(messagesList.map { it.value.size }.sum())
            .setGroup("msg")
            .setStyle(getMessageStyle(context, chatItem.id, sender))
            .setContentIntent(getPendingIntent(context, chatItem, uid))
            .setShortcutId(chatItem.id)
            .setAutoCancel(true)

        return builder.build()
    }

    private fun createChannelIfNeeded(context: Context, manager: NotificationManagerCompat) {
        // Channels exist only from Android O; older versions post without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                context.packageName,
                context.getString(R.string.notification_channel, context.getString(R.string.app_name)),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            manager.createNotificationChannel(notificationChannel)
        }
    }

    internal fun downloadImage(context: Context, url: String?, callback: (Bitmap?) -> Unit) {
        Glide.with(context)
            .asBitmap()
            .load(url)
            .into(BitmapTarget(callback))
    }

    private fun getGroupSummary(context: Context, count: Int): String {
        // count appears twice: once to pick the plural form, once as the format argument.
        return context.resources.getQuantityString(R.plurals.notification_new_messages, count, count)
    }

    private fun getInboxStyle(context: Context, group: String, sender: Person): NotificationCompat.InboxStyle {
        val style = NotificationCompat.InboxStyle()
        messagesList[group]?.forEach { style.addLine(it) }
        messagesList[group]?.let { style.setSummaryText(getGroupSummary(context, it.size)) }
        style.setBigContentTitle(sender.name)
        return style
    }

    /**
     * One message, or none, gets a messaging style with the last text; from the second message in
     * the same chat, an inbox style lists every line.
     */
    private fun getMessageStyle(context: Context, group: String, sender: Person) = when (messagesList[group]?.size ?: 0) {
        0, 1 -> getMessagingStyle(group, sender)
        else -> getInboxStyle(context, group, sender)
    }

    private fun getMessagingStyle(group: String, sender: Person): NotificationCompat.MessagingStyle? {
        val style = NotificationCompat.MessagingStyle(sender)
        // Returns null when the chat has no list, and the builder then gets no style.
        return messagesList[group]?.let { style.addMessage(it.last(), Date().time, sender) }
    }

    private fun getPendingIntent(context: Context, chatItem: ChatItem, uid: String): PendingIntent {
        val taskStackBuilder = TaskStackBuilder.create(context)
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Finds the activity to return to: the base activity of the app's first task from M,
        // otherwise the top running task's activity.
        val lastActivity = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> manager.appTasks.firstOrNull()?.taskInfo?.baseActivity
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN -> manager.getRunningTasks(1).firstOrNull()?.topActivity
            else -> context.packageManager.getLaunchIntentForPackage(context.packageName)?.component
        }

        // Falls back to the launcher activity when no task was found.
        val info = (lastActivity ?: context.packageManager.getLaunchIntentForPackage(context.packageName)?.component)

        info?.let { taskStackBuilder.addParentStack(it) }

        // Puts the found activity under the messages screen, tagged with origin "chat".
        info?.let {
            val newActivityClass = Class.forName(info.className)
            val homeActivity = Intent(context, newActivityClass)
            homeActivity.putExtra("EXTRA_ORIGIN", "chat")
            taskStackBuilder.addNextIntentWithParentStack(homeActivity)
        }

        val messageActivity = Intent(context, MessagesActivity::class.java)
            .putExtra("EXTRA_CHAT_ITEM", chatItem)
            .putExtra("EXTRA_PARTICIPANT_ID", uid)
            .putExtra("EXTRA_ORIGIN", OriginType.NOTIFICATION)

        // The messages screen joins the stack only when a parent activity was found.
        info?.let { taskStackBuilder.addNextIntentWithParentStack(messageActivity) }

        // The request code comes from the chat id's hash, so each chat keeps its own
        // PendingIntent, and FLAG_UPDATE_CURRENT refreshes its extras on later pushes.
        return taskStackBuilder.getPendingIntent(chatItem.id.hashCode(), PendingIntent.FLAG_UPDATE_CURRENT)
    }

    internal fun showNotification(context: Context, chatItem: ChatItem, uid: String) {
        if (!messagesList.containsKey(chatItem.id)) {
            messagesList[chatItem.id] = mutableListOf()
        }
        // Appends the current push's message, so repeated pushes for one chat pile up here.
        messagesList[chatItem.id]?.add(message)

        val sender = Person.Builder()
            .setName(title)
            .setIcon(image?.let { IconCompat.createWithBitmap(it) })
            .build()

        val manager = NotificationManagerCompat.from(context)
        createChannelIfNeeded(context, manager)
        // The id is createdAt in whole seconds, so 12,345,678 ms gives 12345; pushes for the same
        // chat item replace one notification.
        manager.notify((chatItem.createdAt.time / 1000).toInt(), notification(context, sender, uid, chatItem))
    }

    internal fun clear(context: Context, chatItem: ChatItem) {
        val manager = NotificationManagerCompat.from(context)
        // Derives the id the same way as showNotification.
        manager.cancel((chatItem.createdAt.time / 1000).toInt())
        // Empties the list but keeps the key, so the count starts again from zero.
        messagesList[chatItem.id]?.clear()
    }

    /**
     * True when the push carries a juid and the chat list is not shown; the notification itself
     * appears later, once hub info arrives and its image has loaded or failed.
     */
    fun notify(service: Service, remoteMessage: RemoteMessage?): Boolean {
        remoteMessage?.run {
            data["juid"]?.let { juid ->
                if (!Chat.isOnList) {
                    // Reads the notification icon from ChatTheme; a missing attribute yields 0.
                    val attrs = service.obtainStyledAttributes(R.style.ChatTheme, R.styleable.ChatTheme_Drawables)
                    options = NotificationOptions(attrs.getResourceId(R.styleable.ChatTheme_Drawables_chatDrawableNotificationIcon, 0), service.packageName)
                    // The TypedArray is recycled once the one value has been read.
                    attrs.recycle()
                    // Missing title or message keys become empty strings.
                    title = remoteMessage.data["title"] ?: ""
                    message = remoteMessage.data["message"] ?: ""

                    // the user id is the sender topic without its prefix
                    val uid: String = remoteMessage.from?.replace("/topics/user-", "") ?: ""
                    loadInfo(service, juid, uid)
                    // Returns before the notification is posted; the load finishes asynchronously.
                    return true
                }
            }
        }
        // Also reached for a null message, a push with no juid, or while the chat list is showing.
        return false
    }
}
