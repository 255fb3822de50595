package com.project.vivareal.util;

import android.content.Context;
import android.content.Intent;

import com.project.vivareal.activity.MainActivity;

/**
 * The one intent that opens the main screen, for the splash, onboarding, sign-up and deep links.
 */
public final class MainActivityIntentCreator {

    private MainActivityIntentCreator() {
    }

    public static Intent create(Context context) {
        return new Intent(context, MainActivity.class);
    }
}
