// Stand-in for the view holder of the recycler-adapter library whose adapter the tree holds a copy
// of (com.github.midatro.advancedrecyclerview; the library itself is not served): a holder of one
// item view, which a() hands back.
package com.github.midatro.advancedrecyclerview.core.views;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public View a() {
        return itemView;
    }
}
