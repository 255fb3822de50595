/*
 * Carries the removed favourite. getProperty reads the listing from it on each call, so it
 * reflects the favourite's current listing.
 */
package com.project.vivareal.core.events;

import com.project.vivareal.pojos.Favorite;
import com.project.vivareal.pojos.Property;

/**
 * A listing was removed from the favourites.
 */
public class PropertyRemovedEvent {

    private final Favorite favorite;

    public PropertyRemovedEvent(Favorite favorite) {
        this.favorite = favorite;
    }

    public Property getProperty() {
        return favorite.getListing();
    }
}
