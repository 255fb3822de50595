/*
 * RecyclerView adapter that shows SelectItemBase entries as either title rows or item rows, chosen
 * per position from each item's mode. Each holder is bound with a callback to the item's
 * setSelected, so user choices are stored on the item objects.
 */
package com.project.vivareal.view.dialog_check.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.project.vivareal.databinding.AdapterSelectItemBinding;
import com.project.vivareal.databinding.AdapterSelectItemTitleBinding;
import com.project.vivareal.pojos.SelectItemBase;

import java.util.ArrayList;

public class SelectItemAdapter<T extends SelectItemBase> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_TITLE = 1;

    public ArrayList<T> items = new ArrayList<>();

    /**
     * A null list clears the adapter. Otherwise the elements are copied into the adapter's own
     * list, so later adds or removes on the caller's list are not seen until setItems is called
     * again.
     */
    public void setItems(ArrayList<T> newItems) {
        ArrayList<T> itemsToAdd;
        if (newItems == null) {
            itemsToAdd = new ArrayList<T>();
        } else {
            itemsToAdd = newItems;
        }
        this.items.clear();
        this.items.addAll(itemsToAdd);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int i) {
        // Only mode TITLE gives TYPE_TITLE; every other mode gives TYPE_ITEM.
        switch (items.get(i).getMode()) {
            case TITLE:
                return TYPE_TITLE;
            default:
                return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        T item = items.get(position);
        if (getItemViewType(position) == TYPE_TITLE) {
            SelectItemTitleHolder holder = (SelectItemTitleHolder) viewHolder;
            holder.bind(item, item::setSelected);
        } else {
            SelectItemHolder holder = (SelectItemHolder) viewHolder;
            holder.bind(item, item::setSelected);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Must agree with getItemViewType, because onBindViewHolder casts the holder according to
        // that same type.
        if (i != TYPE_TITLE) {
            AdapterSelectItemBinding binding = AdapterSelectItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
            return new SelectItemHolder(binding);
        } else {
            AdapterSelectItemTitleBinding binding = AdapterSelectItemTitleBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
            return new SelectItemTitleHolder(binding);
        }
    }
}
