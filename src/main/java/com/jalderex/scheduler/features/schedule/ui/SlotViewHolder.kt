/*
 * Fills one time-slot cell from a TimeItem with its time, an available or busy label and an
 * enabled state, drawing busy slots struck through.
 */
package com.jalderex.scheduler.features.schedule.ui

import android.graphics.Paint
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalderex.scheduler.R
import com.jalderex.scheduler.base.BaseViewHolder
import com.jalderex.scheduler.features.schedule.model.TimeItem

internal class SlotViewHolder(itemView: View) : BaseViewHolder<TimeItem>(itemView) {

    override fun bind(item: TimeItem) {
        // Pads short times to five characters, so "9:00" becomes "09:00"; values of five or more
        // characters are left as they are.
        itemView.findViewById<TextView>(R.id.priceView).text = item.time.padStart(5, '0')
        itemView.findViewById<TextView>(R.id.statusView).text = if (item.available) itemView.context.getString(R.string.available) else itemView.context.getString(R.string.busy)
        itemView.findViewById<ConstraintLayout>(R.id.timeRootView).isEnabled = item.available

        // Assigning the flags outright rather than combining them clears any strike-through left
        // on a recycled cell before it is added back for busy slots.
        itemView.findViewById<TextView>(R.id.priceView).paintFlags = Paint.ANTI_ALIAS_FLAG

        if (!item.available) {
            itemView.findViewById<TextView>(R.id.priceView).paintFlags = itemView.findViewById<TextView>(R.id.priceView).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
    }
}
