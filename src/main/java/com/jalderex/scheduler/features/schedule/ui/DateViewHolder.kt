/*
 * Fills one day cell of the date list from a DateItem, setting the weekday label, the day number
 * and the cell's enabled state from its availability, and is driven through BaseViewHolder's bind
 * by the list's adapter.
 */
package com.jalderex.scheduler.features.schedule.ui

import android.graphics.Paint
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalderex.scheduler.R
import com.jalderex.scheduler.base.BaseViewHolder
import com.jalderex.scheduler.features.schedule.model.DateItem

/**
 * Binds one day cell. Unavailable days are disabled and struck through; the strike-through flag is
 * added for unavailable days and cleared for available ones.
 */
internal class DateViewHolder(itemView: View): BaseViewHolder<DateItem>(itemView) {

    override fun bind(item: DateItem) {
        itemView.findViewById<TextView>(R.id.dayWeekView).text = item.weekDay
        itemView.findViewById<TextView>(R.id.dayView).text = item.date.toString()
        itemView.findViewById<ConstraintLayout>(R.id.dayRootView).isEnabled = item.available

        // Both branches are needed because holders are recycled: a cell that was struck through
        // for an unavailable day keeps that flag when reused for an available day unless it is
        // explicitly masked out here.
        if (!item.available) {
            itemView.findViewById<TextView>(R.id.dayWeekView).paintFlags = itemView.findViewById<TextView>(R.id.dayWeekView).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            itemView.findViewById<TextView>(R.id.dayView).paintFlags = itemView.findViewById<TextView>(R.id.dayView).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            itemView.findViewById<TextView>(R.id.dayWeekView).paintFlags = itemView.findViewById<TextView>(R.id.dayWeekView).paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            itemView.findViewById<TextView>(R.id.dayView).paintFlags = itemView.findViewById<TextView>(R.id.dayView).paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }
    }
}
