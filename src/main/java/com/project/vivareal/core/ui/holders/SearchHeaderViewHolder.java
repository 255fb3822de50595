/*
 * Binds a search result header through data binding. Each setup call wraps the location string in
 * a new SearchHeaderModel and sets it on the generated binding, which refreshes the layout.
 */
package com.project.vivareal.core.ui.holders;

import androidx.recyclerview.widget.RecyclerView;

import com.project.vivareal.core.databinding.AdapterSearchResultHeaderBinding;
import com.project.vivareal.pojos.SearchHeaderModel;

public class SearchHeaderViewHolder extends RecyclerView.ViewHolder {

    private AdapterSearchResultHeaderBinding binding;

    public SearchHeaderViewHolder(AdapterSearchResultHeaderBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void setup(String location) {
        SearchHeaderModel headerModel = new SearchHeaderModel(location);
        binding.setModel(headerModel);
    }
}
