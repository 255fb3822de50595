package com.project.vivareal.core.common.events;

import com.project.vivareal.pojos.Property;

/**
 * A listing was saved among the favourites.
 */
public class PropertySavedEvent {

    private final Property property;

    public PropertySavedEvent(Property property) {
        this.property = property;
    }

    public Property getProperty() {
        return property;
    }
}
