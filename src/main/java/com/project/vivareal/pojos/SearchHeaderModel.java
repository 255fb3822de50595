package com.project.vivareal.pojos;

/**
 * The title of a header row in a location list.
 */
public class SearchHeaderModel {

    private final String title;

    public SearchHeaderModel(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
