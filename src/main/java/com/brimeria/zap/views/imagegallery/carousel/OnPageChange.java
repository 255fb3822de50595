/*
 * Turns ViewPager2 callbacks into one onPageChanged report that fires only for a selection
 * following a user drag. A drag sets the flag, and the next onPageSelected reports the position
 * plus one and clears it, so selections made without a drag go unreported. Subclasses supply
 * onPageChanged.
 */
package com.brimeria.zap.views.imagegallery.carousel;

import androidx.viewpager2.widget.ViewPager2;

public abstract class OnPageChange extends ViewPager2.OnPageChangeCallback {
    private boolean scrollHasStarted;

    public abstract void onPageChanged(int page);

    public final boolean getScrollHasStarted$lib_release() {
        return this.scrollHasStarted;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 1 is the dragging state
        if (state == 1) {
            this.scrollHasStarted = true;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        if (this.scrollHasStarted) {
            // Reported page numbers start at 1
            this.onPageChanged(position + 1);
            this.scrollHasStarted = false;
        }
    }

    /**
     * Lets other code set or clear the drag flag directly; once set, it stays set until the next
     * selection.
     */
    public final void setScrollHasStarted$lib_release(boolean scrollHasStarted) {
        this.scrollHasStarted = scrollHasStarted;
    }
}
