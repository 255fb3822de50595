/*
 * Sorts each list item into one of three row kinds and inflates that row's layout, letting the
 * ChatTheme style replace the layout for each kind. getItemViewType splits MessageItem rows by
 * isMine and treats every other item as a section header. onCreateViewHolder then reads the
 * matching theme attribute, falls back to the bundled layout when the theme sets none, and wraps
 * the view in a MessageViewHolder or SectionViewHolder.
 */
package app.chat.messages.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.chat.base.BaseListAdapter
import com.jalderex.chat.R
import com.jalderex.chat.features.messages.ui.models.BaseMessageItem
import com.jalderex.chat.features.messages.ui.models.MessageItem

class MessageAdapter(messages : List<BaseMessageItem>) : BaseListAdapter<BaseMessageItem>(messages) {

    override fun getItemViewType(position: Int): Int = when (val item = items[position]) {

        is MessageItem -> {
            if (item.isMine) MESSAGE_MINE
            else MESSAGE_OTHER
        }
        else -> MESSAGE_SECTION
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Attributes are read on each call. The trailing also recycles the TypedArray after
        // whichever branch builds the holder.
        val typedArray = parent.context.obtainStyledAttributes(
                R.style.ChatTheme,
                R.styleable.ChatTheme_Layouts)
        return when(viewType) {
            MESSAGE_MINE -> MessageViewHolder(
                    inflateItem(parent, typedArray.getResourceId(
                            R.styleable.ChatTheme_Layouts_chatLayoutItemMessageMine,
                            R.layout.item_message_mine)))
            MESSAGE_OTHER -> MessageViewHolder(
                    inflateItem(parent, typedArray.getResourceId(
                            R.styleable.ChatTheme_Layouts_chatLayoutItemMessageOther,
                            R.layout.item_message_other)))
            else -> SectionViewHolder(
                    inflateItem(parent, typedArray.getResourceId(
                            R.styleable.ChatTheme_Layouts_chatLayoutItemMessageSection,
                            R.layout.item_message_section)))

        }.also { typedArray.recycle() }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; passing parent still
     * lets the row's layout params apply.
     */
    private fun inflateItem(parent: ViewGroup, layoutId: Int): View =
            LayoutInflater.from(parent.context)
                    .inflate(layoutId, parent, false)

    companion object {

        // Any view type other than these two message values falls into the section branch of
        // onCreateViewHolder.
        const val MESSAGE_MINE = 0
        const val MESSAGE_OTHER = 1
        const val MESSAGE_SECTION = 2
    }
}
