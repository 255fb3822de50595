package com.project.vivareal.core.ui.views;

import com.project.vivareal.pojos.SearchLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled group of locations. Collapsed, it shows its first COLLAPSED_SIZE locations and a
 * button labelled redirectTo that expands it; expanded, or when short, all of them.
 */
public class ExpanderItems {

    private static final int COLLAPSED_SIZE = 3;

    private final String title;
    private final List<SearchLocation> items;
    private final String redirectTo;
    private final int index;
    private boolean expanded;

    public ExpanderItems(String title, List<SearchLocation> items, String redirectTo, int index) {
        this.title = title;
        this.items = items;
        this.redirectTo = redirectTo;
        this.index = index;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * The rows of the group: its title, then its locations, then the expand button if collapsed.
     */
    public List<Object> getItems() {
        List<Object> rows = new ArrayList<>();
        rows.add(title);
        if (expanded || items.size() <= COLLAPSED_SIZE) {
            rows.addAll(items);
        } else {
            rows.addAll(items.subList(0, COLLAPSED_SIZE));
            rows.add(new ButtonExpander(redirectTo, index));
        }
        return rows;
    }
}
