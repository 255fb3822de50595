/*
 * Shows the signed-in participant's hubs in a list whose adapter shares the hubs list, so each
 * HubsEvent replaces its contents and redraws every row. Resuming sets Chat.isOnList, starts
 * listening for hubs and reports the view to Chat.listener; pausing clears the flag. Tapping a row
 * opens that hub in MessagesActivity.
 */
package com.jalderex.chat.features.chats.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.base.BaseListAdapter
import app.chat.base.ViewEvent
import app.chat.base.ViewModelFragment
import app.chat.utils.ViewUtils
import app.chats.viewmodel.ChatsViewModel
import com.bumptech.glide.Glide
import com.jalderex.chat.Chat
import com.jalderex.chat.OriginType
import com.jalderex.chat.R
import com.jalderex.chat.features.chats.ui.models.ChatItem
import com.jalderex.chat.features.messages.ui.EventProperties
import com.jalderex.chat.features.messages.ui.MessagesActivity
import java.text.DateFormat

/**
 * The signed-in participant's hubs; a tap opens one. Chat pushes show no notification while it is
 * on screen.
 */
internal class ChatsFragment : ViewModelFragment<ChatsViewModel, ViewEvent>(ChatsViewModel::class.java) {

    /**
     * Owned here and handed to ChatAdapter by reference, so every change must be followed by
     * notifyDataSetChanged.
     */
    private val hubs = mutableListOf<ChatItem>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_chats, container, false)

    override fun initData() {}

    override fun bindViews() {
        requireView().findViewById<RecyclerView>(R.id.contentView).adapter = ChatAdapter(hubs)
    }

    override fun setupViews() {}

    /**
     * Only HubsEvent is expected; any other event fails the cast with ClassCastException.
     */
    override fun renderState(viewState: ViewEvent) {
        viewState as ChatsViewModel.HubsEvent
        hubs.clear()
        hubs.addAll(viewState.hubs)
        requireView().findViewById<RecyclerView>(R.id.contentView).adapter?.notifyDataSetChanged()
        // The empty state shows exactly when the participant has no hubs.
        ViewUtils.setVisible(requireView().findViewById(R.id.emptyViewGroup), hubs.isEmpty())
    }

    override fun onResume() {
        super.onResume()
        Chat.isOnList = true
        // Skipped while no one is signed in, since uid is then null.
        Chat.uid?.let { viewModel.listenForHubs(it) }
        Chat.listener?.onHubsView(EventProperties.List())
    }

    override fun onPause() {
        super.onPause()
        Chat.isOnList = false
    }

    private fun open(item: ChatItem, position: Int) {
        // Does nothing when the participant has signed out since the list was shown.
        MessagesActivity.start(requireContext(), item, Chat.uid ?: return, position, OriginType.LIST)
    }

    private inner class ChatAdapter(items: List<ChatItem>) : BaseListAdapter<ChatItem>(items) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            ChatViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat, parent, false))
    }

    private inner class ChatViewHolder(view: View) : BaseListAdapter.ViewHolder<ChatItem>(view) {
        override fun bind(item: ChatItem) {
            itemView.findViewById<TextView>(R.id.senderView).text = item.sender
            itemView.findViewById<TextView>(R.id.titleView).text = getString(R.string.header_title, item.title, item.price)
            itemView.findViewById<TextView>(R.id.timeView).text = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(item.dateTime)
            itemView.findViewById<TextView>(R.id.badgeView).apply {
                // unreadMessages is null when nothing is unread, which hides the badge.
                text = item.unreadMessages
                ViewUtils.setVisible(this, item.unreadMessages != null)
            }
            // Asks for a 200 by 200 fit-in image: the template's {action}, {width} and {height}
            // are filled with fit-in, 200 and 200.
            Glide.with(itemView).load(ViewUtils.imageUrl(item.imageUrl, "fit-in", 200, 200)).into(itemView.findViewById<ImageView>(R.id.imageView))
            // adapterPosition is read at click time, so it reflects moves since the row was bound.
            itemView.setOnClickListener { open(item, adapterPosition) }
        }
    }
}
