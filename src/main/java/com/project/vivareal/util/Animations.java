package com.project.vivareal.util;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.project.vivareal.R;

/**
 * Shows and hides a view with the slide-and-fade animations the result screens use.
 */
public final class Animations {

    /**
     * The class has only static methods, so no instances are made.
     */
    private Animations() {
    }

    /**
     * The animation is loaded from resources on each call, and each call starts it afresh on the
     * view.
     */
    public static void show(Context context, View view) {
        // The view is made visible before the animation starts, so the slide-up is seen as it
        // runs.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_up_fade_in));
    }

    public static void hide(Context context, View view) {
        view.setVisibility(View.GONE);
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_down_fade_out));
    }
}
