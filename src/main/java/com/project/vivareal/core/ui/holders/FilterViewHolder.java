package com.project.vivareal.core.ui.holders;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.project.vivareal.core.common.Navigation;

/**
 * A card of the result list that opens the filter screen when tapped. The button source tells the
 * filter screen which card it came from.
 */
public class FilterViewHolder extends RecyclerView.ViewHolder {

    public FilterViewHolder(View itemView, Activity activity, String buttonSource) {
        super(itemView);
        // Request code 100, as for the header's filter button, so the list refreshes on return.
        itemView.setOnClickListener(v -> activity.startActivityForResult(
                Navigation.Companion.navFilters("listScreen", buttonSource), 100));
    }
}
