/*
 * Shows the messages of one chat. start packs the chat item, participant id, list position and
 * origin into an intent, and readExtras unpacks them. setupViews titles the toolbar with the
 * sender and adds MessagesFragment unless one survived recreation. onCreate reads chatItem after
 * super.onCreate returns, so the lateinit fields must be filled by then. While the screen is
 * resumed, its notification is cleared and Chat.currentHubId holds this chat's id, which onPause
 * resets to null.
 */
package com.jalderex.chat.features.messages.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import app.chat.core.base.BaseActivity
import app.chat.messages.ui.MessagesFragment
import com.jalderex.chat.Chat
import com.jalderex.chat.OriginType
import com.jalderex.chat.R
import com.jalderex.chat.features.chats.ui.models.ChatItem
import com.jalderex.chat.features.notification.Notification

internal class MessagesActivity : BaseActivity() {

    companion object {

        private const val EXTRA_CHAT_ITEM = "EXTRA_CHAT_ITEM"
        private const val EXTRA_PARTICIPANT_ID = "EXTRA_PARTICIPANT_ID"
        private const val EXTRA_POSITION = "EXTRA_POSITION"
        private const val EXTRA_ORIGIN = "EXTRA_ORIGIN"

        /**
         * Starts the activity from the given context; the extra keys used here must match the ones
         * read back in readExtras.
         */
        fun start(contextActivity: Context, item: ChatItem, participantId: String, position: Int, origin: OriginType) =
            Intent(contextActivity, MessagesActivity::class.java).apply {
                putExtra(EXTRA_CHAT_ITEM, item)
                putExtra(EXTRA_PARTICIPANT_ID, participantId)
                putExtra(EXTRA_POSITION, position)
                putExtra(EXTRA_ORIGIN, origin)
            }.run {
                contextActivity.startActivity(this)
            }
    }

    private lateinit var chatItem: ChatItem
    private lateinit var participantId: String
    /**
     * Nullable, and passed unchanged to both the fragment and the message-view event.
     */
    private var position: Int? = null
    private lateinit var origin: OriginType


    override fun readExtras() {
        chatItem = getExtra(EXTRA_CHAT_ITEM)
        participantId = getExtra(EXTRA_PARTICIPANT_ID)
        origin = getExtra(EXTRA_ORIGIN)
        position = getIntExtra(EXTRA_POSITION)
    }

    override fun setupViews() {
        setContentView(R.layout.activity_messages)

        val toolbar = findViewById<Toolbar>(R.id.toolbarView)
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            title = chatItem.sender
            setDisplayHomeAsUpEnabled(true)
        }

        // A recreated activity gets its fragment back from the fragment manager.
        if (supportFragmentManager.findFragmentById(R.id.messagesViewGroup) != null) return
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(
            R.id.messagesViewGroup,
            MessagesFragment.newInstance(chatItem, participantId, position, origin)
        )
        transaction.commit()
    }

    /**
     * Plays the reverse slide on exit, mirroring the entry animation set in onCreate.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)

        Chat.listener?.onMessageView(
            eventProperties = EventProperties.Chat(
                listingId = chatItem.listingId,
                publisherId = chatItem.publisherId,
                position = position,
                unreadMessages = chatItem.unreadMessages.let {
                    // A null or empty unread count is reported as 0; for example, "3" becomes 3.
                    if (it.isNullOrEmpty()) 0 else it.toInt()
                },
                origin = origin
            ))
    }

    /**
     * Treats the toolbar up arrow like the back button and returns true to mark it handled; other
     * items go to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean =
        when (item?.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    override fun onPause() {
        super.onPause()
        // Resets the open-chat id so that it is set only while this screen is resumed.
        Chat.currentHubId = null
    }

    override fun onResume() {
        super.onResume()
        Notification.clear(context = this, chatItem = chatItem)
        // Records this chat as the current hub after its notification is cleared; onPause undoes
        // this.
        Chat.currentHubId = chatItem.id
    }
}
