package com.project.vivareal.core.common.events;

/**
 * The contact button at the end of the full-screen gallery was tapped, at this point of its page.
 */
public class CallToActionEvent {

    public final int x;
    public final int y;

    public CallToActionEvent(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
