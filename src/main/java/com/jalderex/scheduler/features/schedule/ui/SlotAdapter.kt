/*
 * Creates each SlotViewHolder from the item_scheduler_slot layout; the item list and the listener
 * go to BaseAdapter unchanged.
 */
package com.jalderex.scheduler.features.schedule.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import com.jalderex.scheduler.R
import com.jalderex.scheduler.base.BaseAdapter
import com.jalderex.scheduler.features.schedule.model.TimeItem

internal class SlotAdapter(
    items: List<TimeItem>,
    listener: BaseAdapterListener<TimeItem>
) : BaseAdapter<SlotViewHolder, TimeItem>(items, listener) {

    /**
     * Passing false keeps the row detached, because RecyclerView attaches it itself; the parent
     * still supplies its layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SlotViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_scheduler_slot, parent, false))
}
