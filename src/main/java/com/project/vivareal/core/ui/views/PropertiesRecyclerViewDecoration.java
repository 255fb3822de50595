package com.project.vivareal.core.ui.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the given space, in pixels, around each listing of a list.
 */
public class PropertiesRecyclerViewDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public PropertiesRecyclerViewDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
