/*
 * Binds a selectable row. For each item it builds a new SelectItemModel from the item's name and
 * selected state plus the caller's consumer, hands it to the data binding, and applies it at once.
 */
package com.project.vivareal.view.dialog_check.adapter;

import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

import com.project.vivareal.databinding.AdapterSelectItemBinding;
import com.project.vivareal.pojos.SelectItemBase;

/**
 * A selectable row: shows the item's name and state, and hands each change to onChecked.
 */
public class SelectItemHolder extends RecyclerView.ViewHolder {

    private final AdapterSelectItemBinding binding;

    public SelectItemHolder(AdapterSelectItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    /**
     * A new model is built on each bind, so a recycled row keeps neither the previous item's state
     * nor its callback.
     */
    public void bind(SelectItemBase item, Consumer<Boolean> onChecked) {
        binding.setSelectItemModel(new SelectItemModel(item.getName(), item.isSelected(), onChecked));
        // The binding is applied now rather than on the next frame, so the row shows the right
        // text and checkbox before RecyclerView measures and draws it.
        binding.executePendingBindings();
    }
}
