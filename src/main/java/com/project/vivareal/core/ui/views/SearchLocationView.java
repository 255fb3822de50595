/*
 * Wraps a RecyclerView around one SearchAdapter that the view creates itself. Every public method
 * only forwards to that adapter, so listeners, the delete-button flag and the rows are all held
 * there, not in the view. Callers fill the list with addGroupsExpanded, addListHeader,
 * setListItems or addLocation, and empty it with clear.
 */
package com.project.vivareal.core.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.project.vivareal.core.adapters.SearchAdapter;
import com.project.vivareal.core.common.SearchListener;
import com.project.vivareal.pojos.SearchLocation;
import com.project.vivareal.pojos.SearchLocationList;

import java.util.List;

/**
 * A list of locations (suggestion groups, recent searches or the chosen locations) shown by a
 * SearchAdapter.
 */
public class SearchLocationView extends RecyclerView {

    /**
     * Created with the view and never replaced, so every call below reaches the same adapter.
     */
    private final SearchAdapter adapter = new SearchAdapter();

    public SearchLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout manager must be set, or the RecyclerView lays out no rows. A plain
        // LinearLayoutManager stacks the rows vertically.
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
    }

    public void setShowBtnDelete(boolean showBtnDelete) {
        adapter.setShowBtnDelete(showBtnDelete);
    }

    public void setOnItemClickListener(SearchListener.ClickListener listener) {
        adapter.setClickListener(listener);
    }

    public void setOnItemDeleteListener(SearchListener.DeleteListener listener) {
        adapter.setDeleteListener(listener);
    }

    public void clear() {
        adapter.clear();
    }

    public void sortLocationsMaxScore(List<SearchLocationList> locations) {
        adapter.sortLocationsMaxScore(locations);
    }

    public void addGroupsExpanded(String title, List<SearchLocation> items, String redirectTo) {
        adapter.addGroupsExpanded(title, items, redirectTo);
    }

    public void addListHeader(String text, List<SearchLocation> items) {
        adapter.addListHeader(text, items);
    }

    public void setListItems(List<SearchLocation> items) {
        adapter.setListItems(items);
    }

    public void addLocation(SearchLocation location) {
        adapter.addLocation(location);
    }

    public void removeLocation(SearchLocation location) {
        adapter.removeLocation(location);
    }
}
