/*
 * Creates each DateViewHolder from the item_scheduler_date layout; the item list and the listener
 * go to BaseAdapter unchanged.
 */
package com.jalderex.scheduler.features.schedule.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import com.jalderex.scheduler.R
import com.jalderex.scheduler.base.BaseAdapter
import com.jalderex.scheduler.features.schedule.model.DateItem

internal class DateAdapter(
    items: List<DateItem>,
    listener: BaseAdapterListener<DateItem>
) : BaseAdapter<DateViewHolder, DateItem>(items, listener) {

    /**
     * Passing false keeps the row detached, because RecyclerView attaches it itself; the parent
     * still supplies its layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        DateViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_scheduler_date, parent, false))
}
