/*
 * Binds a card row through data binding. Each setup call wraps the current filter, the next filter
 * and the click listener in a new CardNearbyExpansionModel and sets it on the generated binding,
 * so the layout's expressions read these values and wire the click.
 */
package com.project.vivareal.core.ui.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.project.vivareal.core.databinding.AdapterNearbyExpansionBinding;
import com.project.vivareal.core.ui.viewModels.CardNearbyExpansionModel;

public class CardNearbyExpansionViewHolder extends RecyclerView.ViewHolder {

    private AdapterNearbyExpansionBinding binding;

    public CardNearbyExpansionViewHolder(AdapterNearbyExpansionBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void setup(int currentFilter, int nextFilter, View.OnClickListener onClickListener) {
        CardNearbyExpansionModel model = new CardNearbyExpansionModel(currentFilter, nextFilter, onClickListener);
        binding.setModel(model);
    }
}
