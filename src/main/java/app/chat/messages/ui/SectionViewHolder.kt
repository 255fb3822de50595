/*
 * Binds a day header to the section's date, written by ViewUtils.formatSectionDate in the locale's
 * long date format, which names the month in words.
 */
package app.chat.messages.ui

import android.view.View
import android.widget.TextView
import app.chat.base.BaseListAdapter
import app.chat.utils.ViewUtils
import com.jalderex.chat.R
import com.jalderex.chat.features.messages.ui.models.SectionItem

/** The header of the day of [SectionItem.date]. */
internal class SectionViewHolder(view: View) : BaseListAdapter.ViewHolder<SectionItem>(view) {
    override fun bind(item: SectionItem) {
        itemView.findViewById<TextView>(R.id.itemSectionView).text = ViewUtils.formatSectionDate(item.date)
    }
}
