package com.project.vivareal.core.ui.viewModels;

import android.view.View;

/**
 * State of the nearby-expansion card: how many listings match the search, how many more come from
 * the areas around it, and what the card's button does.
 */
public class CardNearbyExpansionModel {
    private final int currentFilter;
    private final int nextFilter;
    private final View.OnClickListener onClickListener;

    public CardNearbyExpansionModel(int currentFilter, int nextFilter, View.OnClickListener onClickListener) {
        this.currentFilter = currentFilter;
        this.nextFilter = nextFilter;
        this.onClickListener = onClickListener;
    }

    public int getCurrentFilter() {
        return currentFilter;
    }

    public int getNextFilter() {
        return nextFilter;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }
}
