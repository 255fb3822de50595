/*
 * Feeds a RecyclerView from one mixed list: String entries show as section headers, SearchLocation
 * entries as location rows and ButtonExpander entries as "more" buttons, with the row type chosen
 * by each entry's runtime type. A second list keeps expandable groups. Adding a group appends its
 * items to the rows. Pressing a button marks its group expanded and rebuilds every row from the
 * groups alone. Click and delete listeners and the delete-button flag are handed to each location
 * row when it is bound.
 */
package com.project.vivareal.core.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.project.vivareal.core.common.SearchListener;
import com.project.vivareal.core.databinding.AdapterSearchResultButtonMoreBinding;
import com.project.vivareal.core.databinding.AdapterSearchResultHeaderBinding;
import com.project.vivareal.core.databinding.AdapterSearchResultItemBinding;
import com.project.vivareal.core.ui.holders.SearchButtonViewHolder;
import com.project.vivareal.core.ui.holders.SearchHeaderViewHolder;
import com.project.vivareal.core.ui.holders.SearchItemViewHolder;
import com.project.vivareal.core.ui.views.ButtonExpander;
import com.project.vivareal.core.ui.views.ExpanderItems;
import com.project.vivareal.pojos.SearchLocation;
import com.project.vivareal.pojos.SearchLocationList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Silences the IDE inspection that suggests marking never-reassigned fields, such as the two
 * lists, as final.
 */
@SuppressWarnings("CanBeFinal")
public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and switched on when holders are created and
     * bound.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_EXP_BUTTON = 2;

    private SearchListener.ClickListener clickListener;
    private SearchListener.DeleteListener deleteListener;
    private boolean showBtnDelete = false;
    /**
     * Groups in the order they were added; a group's position here is the index its button uses to
     * find it.
     */
    private List<ExpanderItems> listExpanded = new ArrayList<>();
    /**
     * Rows actually displayed; each position holds a String, a SearchLocation or a ButtonExpander.
     */
    private List<Object> listItems = new ArrayList<>();


    /**
     * Looks up the group by the button's index, flags it expanded and rebuilds the rows; the view
     * argument is not used.
     */
    private void expandGroup(ButtonExpander buttonExpander, View view) {
        listExpanded.get(buttonExpander.getIndex()).setExpanded(true);

        reloadGroups();
    }

    /**
     * Rebuilds the rows from the groups only, so headers and locations added through the other
     * methods are dropped here.
     */
    private void reloadGroups() {
        listItems.clear();

        for (ExpanderItems item : listExpanded)
            listItems.addAll(item.getItems());

        notifyDataSetChanged();
    }

    /**
     * Inserts at position and shifts later rows down; a position beyond the current size makes
     * ArrayList throw IndexOutOfBoundsException.
     */
    public void add(int position, SearchLocation item) {
        listItems.add(position, item);
        notifyItemInserted(position);
    }

    public void addGroupsExpanded(String title, List<SearchLocation> items, String redirectTo) {
        // listExpanded.size() is the position the group takes once added, e.g. 0 for the first
        // group and 1 for the second, which lets expandGroup find it again by index.
        ExpanderItems newGroup = new ExpanderItems(title, items, redirectTo, listExpanded.size());

        listExpanded.add(newGroup);
        listItems.addAll(newGroup.getItems());

        notifyDataSetChanged();
    }

    public void addHeader(String text) {
        listItems.add(text);
        // size() - 1 is the index of the header just appended.
        notifyItemInserted(listItems.size() - 1);
    }

    public void addListHeader(String text, List<SearchLocation> items) {
        listItems.add(text);
        listItems.addAll(items);

        notifyDataSetChanged();
    }

    /**
     * Same body as addListHeader: a header, then the items, with no ButtonExpander added.
     */
    public void addListHeaderButton(String text, List<SearchLocation> items) {
        listItems.add(text);
        listItems.addAll(items);

        notifyDataSetChanged();
    }

    public void addLocation(SearchLocation item) {
        listItems.add(item);
        notifyDataSetChanged();
    }

    public void addLocations(List<SearchLocation> items) {
        listItems.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Empties both the rows and the groups, so group indexes start again at 0.
     */
    public void clear() {
        listItems.clear();
        listExpanded.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object obj = listItems.get(position);

        if (obj instanceof String)
            return TYPE_HEADER;
        else if (obj instanceof SearchLocation)
            return TYPE_ITEM;
        else if (obj instanceof ButtonExpander)
            return TYPE_EXP_BUTTON;

        // Any other type yields -1. onCreateViewHolder falls through to the location-row holder
        // for it, and onBindViewHolder matches no case, so that holder is left unbound.
        return - 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = listItems.get(position);

        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                String title = (String) item;
                ((SearchHeaderViewHolder) holder).setup(title);
                break;
            case TYPE_ITEM:
                SearchLocation location = (SearchLocation) item;
                ((SearchItemViewHolder) holder).setup(location, showBtnDelete, clickListener, deleteListener);
                break;
            case TYPE_EXP_BUTTON:
                ButtonExpander buttonExpander = (ButtonExpander) item;
                ((SearchButtonViewHolder) holder).setup(buttonExpander, view -> expandGroup(buttonExpander, view));
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case TYPE_HEADER:
                AdapterSearchResultHeaderBinding headerBinding = AdapterSearchResultHeaderBinding.inflate(inflater, parent, false);
                return new SearchHeaderViewHolder(headerBinding);
            case TYPE_EXP_BUTTON:
                AdapterSearchResultButtonMoreBinding buttonBinding = AdapterSearchResultButtonMoreBinding.inflate(inflater, parent, false);
                return new SearchButtonViewHolder(buttonBinding);
            // Covers TYPE_ITEM and any unknown code.
            default:
                AdapterSearchResultItemBinding itemBinding = AdapterSearchResultItemBinding.inflate(inflater, parent, false);
                return new SearchItemViewHolder(itemBinding);
        }
    }

    public void removeLocation(SearchLocation item) {
        if (listItems.contains(item)) {
            // The index is read before removal because notifyItemRemoved needs the row's old
            // position; remove(Object) drops the first equal element, the same one indexOf found.
            int position = listItems.indexOf(item);
            listItems.remove(item);
            notifyItemRemoved(position);
        }
    }

    /**
     * Only rows bound afterwards receive the new listener, since holders get it in
     * onBindViewHolder.
     */
    public void setClickListener(SearchListener.ClickListener listener) {
        clickListener = listener;
    }

    public void setDeleteListener(SearchListener.DeleteListener listener) {
        deleteListener = listener;
    }

    public void setListItems(List<SearchLocation> listItems) {
        // The parameter shadows the field, hence this. Groups are dropped as well, and clear()
        // already notifies once before the refill notifies again.
        this.clear();
        this.listItems.addAll(listItems);
        notifyDataSetChanged();
    }

    public void setShowBtnDelete(boolean showBtnDelete) {
        this.showBtnDelete = showBtnDelete;
        // Rebinds every row so each location holder gets the new flag.
        notifyDataSetChanged();
    }

    public void sortLocationsMaxScore(List<SearchLocationList> listItems) {
        // Sorts the given list in place, highest max score first, because the comparator puts t1
        // before the first argument: scores 0.2 and 0.9 come out as 0.9, 0.2. The adapter's own
        // rows are not touched and nothing is notified.
        Collections.sort(listItems, (searchLocationList, t1) -> Double.compare(t1.getMaxScore(), searchLocationList.getMaxScore()));
    }
}
