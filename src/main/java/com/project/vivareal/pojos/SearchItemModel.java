/*
 * Wraps a SearchLocation for one list row. The name and subtitle are read from the location on
 * each call, and both taps pass that same location to their listener.
 */
package com.project.vivareal.pojos;

import android.view.View;

import com.project.vivareal.core.common.SearchListener;

/**
 * A location row: its texts, whether its delete button shows, and the listeners its taps reach
 * (either may be null).
 */
public class SearchItemModel {

    private final SearchLocation location;
    private final boolean showBtnDelete;
    private final SearchListener.ClickListener clickListener;
    private final SearchListener.DeleteListener deleteListener;

    /**
     * location must be non-null because getName and getSubTitle call into it. Either listener may
     * be null.
     */
    public SearchItemModel(SearchLocation location, boolean showBtnDelete, SearchListener.ClickListener clickListener,
                           SearchListener.DeleteListener deleteListener) {
        this.location = location;
        this.showBtnDelete = showBtnDelete;
        this.clickListener = clickListener;
        this.deleteListener = deleteListener;
    }

    public String getName() {
        return location.getName();
    }

    public String getSubTitle() {
        return location.getSubTitle();
    }

    public boolean isShowBtnDelete() {
        return showBtnDelete;
    }

    public void onClick(View view) {
        // With no click listener the tap does nothing.
        if (clickListener != null) {
            clickListener.onItemClick(location);
        }
    }

    public void onDeleteClick(View view) {
        // With no delete listener the delete tap does nothing, even when the button is shown.
        if (deleteListener != null) {
            deleteListener.onItemDelete(location);
        }
    }
}
