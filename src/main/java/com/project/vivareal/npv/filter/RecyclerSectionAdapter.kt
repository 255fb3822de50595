package com.project.vivareal.npv.filter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.github.midatro.advancedrecyclerview.core.adapters.RecyclerAdapter
import com.github.midatro.advancedrecyclerview.core.views.BaseViewHolder

// SECTION - the datatype to use to generate sections
// MODEL - the datatype of the model (e.g. the object which has to be represented by an item view)
abstract class RecyclerSectionAdapter<SECTION : Comparable<SECTION>,
    MODEL>(private var sectionSelector: (MODEL) -> SECTION) : RecyclerAdapter<MODEL>() {
    /**
     * Keys keep the order in which each section first appears in the input, and flatItems follows
     * it, so one section's items are contiguous even when the input interleaves them.
     */
    private var sectionItems: Map<SECTION, List<MODEL>> = emptyMap()
    private var flatItems: List<MODEL> = mutableListOf()

    override fun c(): List<MODEL> = flatItems

    open fun setItems(value: List<MODEL>) {
        sectionItems = groupBySection(value, sectionSelector)
        flatItems = sectionItems.values.flatten()
        notifyDataSetChanged()
    }

    /**
     * Binds the section header view.
     *
     * @param sectionView - the view representing the section
     * @param sectionIndex - index of the section, to be able to distinct the sections
     */
    abstract fun bindSectionView(sectionView: View, sectionIndex: Int)

    /**
     * Should return the view to be used as section header.
     * The view is bound later in [bindSectionView].
     *
     * @param parent - see [RecyclerView.Adapter.createViewHolder] parent
     * @param viewType - see [RecyclerView.Adapter.createViewHolder] viewType
     */
    abstract fun createSectionView(parent: ViewGroup, viewType: Int): View

    /**
     * Passes clicks on with the data position instead of the adapter position.
     */
    final override fun handleClick(
        viewHolder: BaseViewHolder,
        clickPosition: (BaseViewHolder) -> Int
    ) {
        // A click on a header yields RecyclerView.NO_POSITION.
        super.handleClick(viewHolder) { toDataPosition(it.layoutPosition) }
    }

    /**
     * Item view types from the base adapter must not equal SECTION_VIEW_TYPE, or those items would
     * be created and bound as headers.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isSectionHeader(position)) {
            SECTION_VIEW_TYPE
        } else {
            super.getItemViewType(toDataPosition(position))
        }
    }

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == SECTION_VIEW_TYPE) {
            BaseViewHolder(createSectionView(parent, viewType))
        } else {
            super.onCreateViewHolder(parent, viewType)
        }
    }

    final override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (isSectionHeader(position)) {
            bindSectionView(holder.a(), getSectionIndex(position))
        } else {
            super.onBindViewHolder(holder, toDataPosition(position))
        }
    }

    override fun getItemId(position: Int): Long {
        return if (isSectionHeader(position)) {
            // this ensures that Section Headers are always unique within a long value scope.
            Long.MAX_VALUE - getSectionIndex(position)
        } else {
            super.getItemId(toDataPosition(position))
        }
    }

    override fun getItemCount(): Int {
        // One extra row per section for its header.
        return super.getItemCount() + sectionCount
    }

    /**
     * Notifies the previously selected positions and the new one, mapped to adapter positions.
     */
    final override fun l(position: Int) {
        // deselect previous position by notifying its current state.
        e().forEach { selectedPosition ->
            notifyItemChanged(toAdapterPosition(selectedPosition))
        }
        // Positions from e() and the one passed in are treated as data positions and converted
        // before notifying.
        super.l(position)
        notifyItemChanged(toAdapterPosition(position))
    }

    private fun toAdapterPosition(position: Int): Int {
        var addedPos = 0

        // Counts each header reached while walking data positions: with headers at 0 and 3, data
        // position 2 gives 4.
        for (i in 0..position) {
            if (isSectionHeader(i + addedPos)) {
                addedPos++
            }
        }
        return position + addedPos
    }

    fun getSectionAt(sectionIndex: Int): SECTION {
        return sections[sectionIndex]
    }

    /**
     * Subtracts the headers at or before position: with headers at 0 and 3, adapter position 4
     * gives data position 2.
     */
    private fun toDataPosition(position: Int): Int {
        return if (isSectionHeader(position)) {
            RecyclerView.NO_POSITION
        } else {
            var posCopy = position
            for (i in 0..position) {
                if (isSectionHeader(i)) {
                    posCopy -= 1
                }
            }
            posCopy
        }
    }

    /**
     * Works for headers and items alike: with sections of 2 and 3 items, positions 0 to 2 give 0
     * and 3 to 6 give 1.
     */
    private fun getSectionIndex(position: Int): Int {
        var sectionsSeenSoFar = 0
        var itemsSeenSoFar = 0

        for (i in 0 until sectionCount) {
            itemsSeenSoFar += getItemCountInSection(i)

            if (position <= itemsSeenSoFar) {
                return sectionsSeenSoFar
            }

            // one more for the section separator:
            sectionsSeenSoFar++
            itemsSeenSoFar++
        }

        return sectionsSeenSoFar
    }

    private fun getItemCountInSection(sectionIndex: Int): Int {
        val section = getSectionAt(sectionIndex)
        val items = sectionItems[section] ?: emptyList()
        return items.size
    }

    val sectionCount get() = sectionItems.size

    /**
     * Built anew on each call; indexes follow the same key order as sectionItems.
     */
    val sections get() = sectionItems.keys.toList()

    /**
     * Headers sit at 0, then one past the previous section's last item: with sections of 2 and 3
     * items, at 0 and 3.
     */
    private fun isSectionHeader(position: Int): Boolean {
        var itemsSeenSoFar = 0

        for (i in 0 until sectionCount) {
            // if position is sections header, return true here
            if (position == itemsSeenSoFar) {
                return true
            }

            // if position is below a sections first item, it has to be *before* current section,
            // so it has to be an item.
            if (position < itemsSeenSoFar) {
                return false
            }
            itemsSeenSoFar += getItemCountInSection(i)

            // one more for the section separator:
            itemsSeenSoFar++
        }
        return false
    }

    private fun groupBySection(items: List<MODEL>, section: (MODEL) -> SECTION): Map<SECTION, List<MODEL>> {
        return items.groupBy { section.invoke(it) }
    }

    companion object {
        private const val SECTION_VIEW_TYPE = 222
    }
}
