/*
 * Carries a property and its similar listings, both fixed at construction. The recommender results
 * are attached afterwards through the setter, so they can change after the event is built.
 */
package com.project.vivareal.core.common.events;

import com.jalderex.core.domain.entity.recommendations.Recommender;
import com.project.vivareal.pojos.Property;

import java.util.List;

/**
 * The listings similar to a property, with the recommender results they came from.
 */
public class SimilarListingsLoadedEvent {

    private final Property property;
    private final List<Property> properties;
    /**
     * Not final and null until setRecommenders is called, so receivers must handle null.
     */
    private List<Recommender> recommenders;

    public SimilarListingsLoadedEvent(Property property, List<Property> properties) {
        this.property = property;
        this.properties = properties;
    }

    public Property getProperty() {
        return property;
    }

    public List<Property> getProperties() {
        return properties;
    }

    public List<Recommender> getRecommenders() {
        return recommenders;
    }

    public void setRecommenders(List<Recommender> recommenders) {
        this.recommenders = recommenders;
    }
}
