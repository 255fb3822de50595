// Stand-in for Play services' Instant Apps API (com.google.android.gms.instantapps; needs the Play
// services app and the Play Store): the install prompt opens the app's store page when a store is
// there; the post-install intent is for the store to start once the app is installed.
package com.google.android.gms.instantapps;

import android.app.Activity;
import android.content.Intent;

public final class InstantApps {
    private InstantApps() {
    }

    public static boolean showInstallPrompt(Activity activity, Intent postInstallIntent, int requestCode, String referrer) {
        return com.google.android.instantapps.InstantApps.showInstallPrompt(activity, requestCode, referrer);
    }
}
