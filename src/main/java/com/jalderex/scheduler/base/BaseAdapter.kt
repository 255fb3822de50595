/*
 * Base RecyclerView adapter that binds a fixed list of items through BaseViewHolder and tracks a
 * single selected row. A tap on a row calls selectItem, which reports the item to the optional
 * listener and moves the selection highlight.
 */
package com.jalderex.scheduler.base

import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter<VH : BaseViewHolder<T>, T>(
    private val items: List<T>,
    private val listener: BaseAdapterListener<T>?
) : RecyclerView.Adapter<VH>() {

    /**
     * Starts at -1, meaning no row is selected yet.
     */
    var selectedPosition = -1
        private set
    private lateinit var recyclerView: RecyclerView

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.itemView.isSelected = position == selectedPosition

        holder.itemView.setOnClickListener {
            selectItem(position)
        }

        holder.bind(items[position])
    }

    /**
     * Needs the adapter to be attached first, because recyclerView is only set in
     * onAttachedToRecyclerView. If the user taps row 3 while row 1 is selected, row 1 is rebound
     * later and drawn unselected, since selectedPosition is 3 by then.
     */
    fun selectItem(position: Int) {
        listener?.onItemClick(items[position], position)
        // Marks the holder currently shown for this position as selected
        recyclerView.findViewHolderForAdapterPosition(position)?.itemView?.isSelected = true
        if (position != selectedPosition) {
            notifyItemChanged(selectedPosition)
            selectedPosition = position
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    interface BaseAdapterListener<T> {
        fun onItemClick(item: T, position: Int)
    }
}
