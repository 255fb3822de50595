// Stand-in for the Instant Apps library (com.google.android.instantapps; instant apps need the
// Play services app and the Play Store): whether this app runs as an instant app is the platform's
// answer, and the install prompt opens the app's store page when a store is there.
package com.google.android.instantapps;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

public final class InstantApps {
    private InstantApps() {
    }

    public static boolean isInstantApp(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context.getPackageManager().isInstantApp();
    }

    public static boolean showInstallPrompt(Activity activity, int requestCode, String referrer) {
        Uri.Builder uri = Uri.parse("market://details").buildUpon().appendQueryParameter("id", activity.getPackageName());
        if (referrer != null) {
            uri.appendQueryParameter("referrer", referrer);
        }
        try {
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, uri.build()), requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
