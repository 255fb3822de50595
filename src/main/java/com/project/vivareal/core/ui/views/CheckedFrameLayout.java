/*
 * Keeps its own checked flag and passes every change to its direct checkable children. toggle goes
 * through setChecked, so the children follow toggles as well.
 */
package com.project.vivareal.core.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * A frame that is checked or not, and checks its checkable children with it.
 */
public class CheckedFrameLayout extends FrameLayout implements Checkable {

    private boolean checked;

    /**
     * The only constructor takes attributes, which fits inflation from an XML layout.
     */
    public CheckedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // Only direct children are visited, so a checkable nested deeper changes only if its own
        // parent passes the state on; children added later keep their own state.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Checkable) {
                ((Checkable) child).setChecked(checked);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
