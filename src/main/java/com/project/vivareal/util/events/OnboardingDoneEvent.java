package com.project.vivareal.util.events;

/**
 * A step of the onboarding is done; lastStep is true when it was the last one.
 */
public class OnboardingDoneEvent {

    public final boolean lastStep;

    public OnboardingDoneEvent() {
        this(false);
    }

    public OnboardingDoneEvent(boolean lastStep) {
        this.lastStep = lastStep;
    }
}
