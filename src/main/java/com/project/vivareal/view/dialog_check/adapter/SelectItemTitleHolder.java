/*
 * Binds a title row of the selection list by writing the item's name into its text view; nothing
 * about the row is selectable.
 */
package com.project.vivareal.view.dialog_check.adapter;

import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

import com.project.vivareal.databinding.AdapterSelectItemTitleBinding;
import com.project.vivareal.pojos.SelectItemBase;

/**
 * A title row between the selectable rows: its name only, nothing to select.
 */
public class SelectItemTitleHolder extends RecyclerView.ViewHolder {

    private final AdapterSelectItemTitleBinding binding;

    /**
     * The binding's root becomes the holder's itemView, and the binding is kept so that bind can
     * reach textView.
     */
    public SelectItemTitleHolder(AdapterSelectItemTitleBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void bind(SelectItemBase item, Consumer<Boolean> onChecked) {
        // The text is set directly, with no model behind it, so it changes only when bind is
        // called again.
        binding.textView.setText(item.getName());
    }
}
