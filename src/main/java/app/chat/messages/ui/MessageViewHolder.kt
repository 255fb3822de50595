/*
 * Shows one message's text and its time of day in the device locale's short time format, such as
 * 2:05 PM in a US locale.
 */
package app.chat.messages.ui

import android.view.View
import android.widget.TextView
import app.chat.base.BaseListAdapter
import com.jalderex.chat.R
import com.jalderex.chat.features.messages.ui.models.MessageItem
import java.text.DateFormat

internal class MessageViewHolder(view: View) : BaseListAdapter.ViewHolder<MessageItem>(view) {
    override fun bind(item: MessageItem) {
        itemView.findViewById<TextView>(R.id.messageView).text = item.message
        itemView.findViewById<TextView>(R.id.timeView).text = DateFormat.getTimeInstance(DateFormat.SHORT).format(item.date)
    }
}
