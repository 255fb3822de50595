package com.project.vivareal.core.ui.views;

/**
 * The "show more" row closing a collapsed group of a location list; index is the group's.
 */
public class ButtonExpander {

    private final String title;
    private final int index;

    public ButtonExpander(String title, int index) {
        this.title = title;
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public int getIndex() {
        return index;
    }
}
