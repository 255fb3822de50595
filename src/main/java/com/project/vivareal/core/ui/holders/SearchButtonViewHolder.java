/*
 * Binds a button row through data binding. Each setup call builds a new SearchButtonModel, copies
 * the expander's title into it and attaches the given click listener, then hands it to the
 * generated binding, which updates the layout from the model.
 */
package com.project.vivareal.core.ui.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.project.vivareal.core.databinding.AdapterSearchResultButtonMoreBinding;
import com.project.vivareal.core.ui.views.ButtonExpander;
import com.project.vivareal.pojos.SearchButtonModel;

public class SearchButtonViewHolder extends RecyclerView.ViewHolder {

    private AdapterSearchResultButtonMoreBinding binding;

    public SearchButtonViewHolder(AdapterSearchResultButtonMoreBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void setup(ButtonExpander buttonExpander, View.OnClickListener onClickListener) {
        SearchButtonModel buttonModel = new SearchButtonModel();
        buttonModel.setTitle(buttonExpander.getTitle());
        buttonModel.setClick(onClickListener);
        binding.setModel(buttonModel);
    }
}
