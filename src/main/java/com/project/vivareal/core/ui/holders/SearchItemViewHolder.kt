/*
 * Binds one search suggestion row. It wraps the location, the delete-button flag and both
 * listeners in a model for data binding. It also shows a transit icon for POIS-type locations.
 */
package com.project.vivareal.core.ui.holders

import androidx.recyclerview.widget.RecyclerView

import com.jalderex.core.domain.entity.LocationSuggestionType
import com.project.vivareal.core.R
import com.project.vivareal.core.common.SearchListener
import com.project.vivareal.core.databinding.AdapterSearchResultItemBinding
import com.project.vivareal.pojos.SearchItemModel
import com.project.vivareal.pojos.SearchLocation

class SearchItemViewHolder(private val binding: AdapterSearchResultItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * This is taken once from the inflated layout. A recycled row that last showed the transit
     * icon can then be reset for other location types.
     */
    private val defaultIcon = binding.icon.drawable

    fun setup(
        searchLocation: SearchLocation,
        showBtnDelete: Boolean,
        clickListener: SearchListener.ClickListener?,
        deleteListener: SearchListener.DeleteListener?
    ) {
        val searchItemModel = SearchItemModel(searchLocation, showBtnDelete, clickListener, deleteListener)
        binding.model = searchItemModel
        if (searchLocation.type != null && searchLocation.type == LocationSuggestionType.POIS.value) {
            binding.icon.setImageResource(R.drawable.ic_directions_transit)
        } else {
            binding.icon.setImageDrawable(defaultIcon)
        }
    }
}
