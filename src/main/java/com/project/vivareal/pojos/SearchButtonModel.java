package com.project.vivareal.pojos;

import android.view.View;

/**
 * The label of a "show more" row in a location list and what a tap on it does.
 */
public class SearchButtonModel {

    private String title;
    private View.OnClickListener click;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public View.OnClickListener getClick() {
        return click;
    }

    public void setClick(View.OnClickListener click) {
        this.click = click;
    }
}
