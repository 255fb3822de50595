package com.project.vivareal.core.common.events;

/**
 * A listing's page scrolled to its top (hitTop) or away from it.
 */
public class ScrollHitTopEvent {
    public final boolean hitTop;

    public ScrollHitTopEvent(boolean hitTop) {
        this.hitTop = hitTop;
    }
}
