package com.project.vivareal.core.ui.fragments;

import com.project.vivareal.pojos.Property;

import java.util.ArrayList;

/**
 * A result view of the home screen (the list or the map): it shows the listings found and searches
 * again when the filter changes.
 */
public abstract class BaseMainFragment extends BaseFragment {

    public abstract ArrayList<Property> getPropertiesList();

    public abstract void newSearch();

    /**
     * True when the fragment consumed the back key.
     */
    public abstract boolean onBackPressed();
}
