/*
 * Shows one chat conversation: a header with listing details, a message list with day headers, and
 * an input for sending. The fragment owns the messages list that its MessageAdapter renders, so
 * every insert or replace here is followed by the matching adapter notification. initData restores
 * the arguments written by newInstance, and setupViews asks the presenter for the message history.
 * Presenter results arrive as MessagesEvent values in renderState. Each visit marks the chat read
 * in onResume and onPause, and live updates are listened for only between those two calls.
 */
package app.chat.messages.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.base.ViewEvent
import app.chat.base.ViewModelFragment
import app.chat.messages.MessagesEvent
import app.chat.messages.presentation.ChatPresenter
import app.chat.utils.ViewUtils
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.jalderex.chat.Chat
import com.jalderex.chat.OriginType
import com.jalderex.chat.R
import com.jalderex.chat.features.chats.ui.models.ChatItem
import com.jalderex.chat.features.messages.ui.EventProperties
import com.jalderex.chat.features.messages.ui.models.BaseMessageItem
import com.jalderex.chat.features.messages.ui.models.MessageItem
import com.jalderex.chat.features.messages.ui.models.SectionItem
import kotlinx.android.synthetic.main.fragment_messages.*
import java.util.Date

internal class MessagesFragment : ViewModelFragment<ChatPresenter, ViewEvent>(ChatPresenter::class.java) {

    /**
     * Lateinit, set in initData; everything else that reads it, including initialDate, needs
     * initData to have run first.
     */
    lateinit var chatItem: ChatItem

    lateinit var participantId: String

    private lateinit var origin: OriginType
    /**
     * Stays null when newInstance was given no position, and is passed through unchanged to the
     * sent-message event.
     */
    private var position: Int? = null

    /**
     * Kept newest-first: live updates go in at index 0, loaded messages go at the end, and
     * onResume listens from the date of element 0.
     */
    val messages = mutableListOf<BaseMessageItem>()
    /**
     * Start date for listening when the list is still empty: one second after the chat item's
     * time, e.g. 5000 ms becomes 6000 ms.
     */
    private val initialDate by lazy { Date(chatItem.dateTime.time + 1000) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.fragment_messages, container, false)

    override fun initData() {
        chatItem = getExtra(EXTRA_CHAT_ITEM)
        participantId = getExtra(EXTRA_PARTICIPANT_ID)
        // valueOf throws IllegalArgumentException for a string that is not a constant name;
        // newInstance stores origin.name so the value round-trips.
        origin = OriginType.valueOf(getExtra(EXTRA_ORIGIN))
        // The nullable cast yields null when the key is absent, which newInstance allows.
        position = arguments?.get(EXTRA_POSITION) as Int?
    }

    override fun bindViews() {
        contentView.adapter = MessageAdapter(messages)
        contentView.addOnScrollListener(ChatScrollListener(this))
        // Index 0 is the newest message, so focusing the input brings the latest messages into
        // view.
        inputView.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) contentView.scrollToPosition(0)
        }
        // Only non-empty text is sent, but tracking and resetInput run on every click.
        sendView.setOnClickListener {
            if (!inputView.text.isNullOrEmpty()) {
                viewModel.sendMessage(
                        chatItem.id,
                        participantId,
                        chatItem.leadId,
                        chatItem.me,
                        inputView.text.toString())
            }
            // Newest message from the other participant, since the list is newest-first; null when
            // they have not written yet.
            val target = (messages.firstOrNull { it is MessageItem && !it.isMine } as? MessageItem)
            // The text is read here, before resetInput clears the field.
            trackMessageSent(inputView.text.toString(), target)
            resetInput()
        }

        newMessagesView.setOnClickListener {
            contentView.smoothScrollToPosition(0)
            ViewUtils.setVisible(newMessagesView, false)
        }

        headerViewGroup.setOnClickListener {
            Chat.listener?.onListingClicked(chatItem.listingId)
        }

        messagesViewGroup.apply {
            // Safe calls skip any header view the layout does not contain.
            findViewById<TextView>(R.id.priceView)?.text = chatItem.price
            findViewById<TextView>(R.id.unitTypeView)?.text = chatItem.unitType
            findViewById<TextView>(R.id.addressView)?.text = chatItem.address
            findViewById<TextView>(R.id.titleView)?.text =
                    getString(R.string.header_title, chatItem.title, chatItem.price)

            findViewById<ImageView>(R.id.imageView)?.run {
                Glide.with(this@apply)
                        .load(ViewUtils.imageUrl(chatItem.imageUrl, "fit-in", 500, 500))
                        .into(this)
            }
        }
    }

    override fun renderState(event: ViewEvent) {
        // Throws ClassCastException if a ViewEvent that is not a MessagesEvent arrives.
        event as MessagesEvent
        when (event) {
            is MessagesEvent.EmptyEvent -> {}
            is MessagesEvent.NewSectionEvent -> appendSectionHeader()
            is MessagesEvent.MessagesLoadedEvent -> appendMessages(event.messages)
            is MessagesEvent.MessagesUpdatedEvent -> updateMessages(event.messages)
            is MessagesEvent.ErrorEvent -> {
                val message = event.message
                val command = event.retry
                // Re-enabled so the user can send again after a failure.
                sendView.isEnabled = true

                // The indefinite snackbar stays until dismissed; it gets a retry action only when
                // the event carries a command.
                val snackbar = Snackbar.make(messagesViewGroup, message, Snackbar.LENGTH_INDEFINITE)
                if (command != null) {
                    snackbar.setAction(getString(R.string.retry), RetryListener(snackbar, this, command))
                }

                snackbar.show()
            }
            is MessagesEvent.MessageSentEvent -> {
                resetInput()
            }

        }
    }

    private fun trackMessageSent(text: String, targetMessage: MessageItem?) {
        Chat.listener?.onMessageSent(EventProperties.Message(
                listingId = chatItem.listingId,
                publisherId = chatItem.publisherId,
                position = position,
                unreadMessages = if (chatItem.unreadMessages.isNullOrEmpty()) 0 else Integer.parseInt(chatItem.unreadMessages),
                origin = origin,
                message = text,
                time = Date().time,
                lastMessage = targetMessage?.message,
                lastTime = targetMessage?.date?.time
        ))
    }

    override fun onResume() {
        super.onResume()
        viewModel.markAsRead(chatItem.id, participantId, chatItem.leadId)
        // Listening resumes from the newest known message date, or from initialDate when nothing
        // has loaded yet.
        val last = messages.firstOrNull()?.date ?: initialDate
        viewModel.listenForMessages(chatItem.id, participantId, last)
    }

    override fun onPause() {
        super.onPause()
        viewModel.stopListening()
        // Marking read again after listening stops also covers messages that arrived during this
        // visit.
        viewModel.markAsRead(chatItem.id, participantId, chatItem.leadId)
    }

    override fun setupViews() {
        viewModel.loadMessages(chatItem.id, participantId)
    }

    private fun appendMessages(receivedMessages: List<MessageItem>) {
        isLoading = false
        sendView.isEnabled = true
        // Start of the inserted range; everything added below is announced in one
        // notifyItemRangeInserted.
        val oldSize = messages.size
        if (!receivedMessages.isNullOrEmpty()) {
            context?.let { context ->
                if (messages.isNotEmpty() && messages.last() !is SectionItem) {
                    if (ViewUtils.dayOf(messages.last().date, context) != ViewUtils.dayOf(receivedMessages.first().date, context)) {
                        // Adds a header when the loaded page starts on a different day from the
                        // current last entry.
                        messages.add(SectionItem(messages.last().date))
                    }
                }
                val filtered = mutableListOf<MessageItem>().apply {
                    // contains relies on equality, so messages already in the list are dropped and
                    // a repeated page adds no duplicate rows.
                    receivedMessages.forEach { if (!messages.contains(it)) add(it) }
                }
                // A header takes the date of the entry before it, e.g. last entry on day 12,
                // message on day 11: a day-12 header goes in, then the message.
                filtered.forEach { message ->
                    if (messages.isNotEmpty() && ViewUtils.dayOf(messages.last().date, context) != ViewUtils.dayOf(message.date, context)) {
                        messages.add(SectionItem(messages.last().date))
                    }
                    messages.add(message)
                }
                contentView.adapter?.notifyItemRangeInserted(oldSize, messages.size - oldSize)
            }
        }
        // Only the first load jumps to the newest message.
        if (oldSize == 0) contentView.scrollToPosition(0)
    }

    private fun updateMessages(remote: List<MessageItem>) {
        sendView.isEnabled = true

        // Known ids are replaced in place; return@forEach moves on to the next remote message.
        remote.forEach { remoteMessage ->
            val localMessage = messages.firstOrNull { it is MessageItem && it.id == remoteMessage.id }
            if (localMessage != null) {
                val index = messages.indexOf(localMessage)
                messages[index] = remoteMessage
                contentView.adapter?.notifyItemChanged(index)
                return@forEach
            }

            // Unknown messages are not inserted while the fragment has no context.
            context?.let {
                if (messages.isNotEmpty()) {
                    if (ViewUtils.dayOf(messages.first().date, it) != ViewUtils.dayOf(remoteMessage.date, it)) {
                        // Prepended before the message, so it ends up at index 1 beside the
                        // previous newest day, matching appendMessages where a header follows its
                        // day's messages.
                        prependMessage(SectionItem(remoteMessage.date))
                    }
                }

                prependMessage(remoteMessage)
                // Throws if the list uses a layout manager that is not a LinearLayoutManager. A
                // user already at index 0 follows the new message; otherwise the new-messages
                // badge is shown and animated once until it is clicked.
                if ((contentView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == 0) {
                    contentView.scrollToPosition(0)
                } else {
                    if (!ViewUtils.isVisible(newMessagesView)) {
                        ViewUtils.setVisible(newMessagesView, true)
                        newMessagesView.startAnimation(
                                AnimationUtils.loadAnimation(newMessagesView.context, R.anim.slide_from_bottom))
                    }
                }
            }
        }
    }

    private fun prependMessage(message: BaseMessageItem) {
        messages.add(0, message)
        contentView.adapter?.notifyItemInserted(0)
    }

    private fun appendSectionHeader() {
        // Skipped on an empty list or when a header is already last, so headers never stack.
        if (messages.isNotEmpty() && messages.last() !is SectionItem) {
            isLoading = false
            isSectionPending = true
            messages.add(SectionItem(messages.last().date))
            contentView.adapter?.notifyItemInserted(messages.lastIndex)
        }
    }

    private fun resetInput() {
        inputView.setText("")
        sendView.isEnabled = true
        contentView.smoothScrollToPosition(0)
    }


    /**
     * Set to true only by appendSectionHeader in this class.
     */
    internal var isSectionPending = false
    /**
     * The lazy delegate creates one SectionAnimationTask on first use and returns the same
     * instance afterwards.
     */
    val sectionRunnable: Runnable by lazy { SectionAnimationTask(this) }

    /**
     * Only cleared in this class, by appendMessages and appendSectionHeader.
     */
    internal var isLoading = false

    companion object {

        private const val EXTRA_CHAT_ITEM = "EXTRA_CHAT_ITEM"
        private const val EXTRA_PARTICIPANT_ID = "EXTRA_PARTICIPANT_ID"
        private const val EXTRA_ORIGIN = "EXTRA_ORIGIN"
        private const val EXTRA_POSITION = "EXTRA_POSITION"

        fun newInstance(chatItem: ChatItem, participantId: String, position: Int?, origin: OriginType): MessagesFragment {

            return MessagesFragment().apply {
                this.arguments = Bundle().apply {
                    putParcelable(EXTRA_CHAT_ITEM, chatItem)
                    putString(EXTRA_PARTICIPANT_ID, participantId)
                    putString(EXTRA_ORIGIN, origin.name)
                    // Omitted when null, which initData reads back as a null position.
                    position?.let { putInt(EXTRA_POSITION, position) }
                }
            }
        }
    }
}
