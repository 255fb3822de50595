package com.project.vivareal.util.events;

/**
 * The text the user typed to search locations.
 */
public class SearchCriteriaEvent {

    private final String criteria;

    public SearchCriteriaEvent(String criteria) {
        this.criteria = criteria;
    }

    public String getCriteria() {
        return criteria;
    }
}
