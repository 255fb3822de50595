package com.project.vivareal.core.common;

import com.project.vivareal.pojos.SearchLocation;

/**
 * What a row of a location list reports: a tap on the location, or a tap on its delete button.
 */
public interface SearchListener {

    interface ClickListener {
        void onItemClick(SearchLocation location);
    }

    interface DeleteListener {
        void onItemDelete(SearchLocation location);
    }
}
