// Stand-in for the Play services app's answer to the availability check: the real SDK is used, but
// it verifies the Play services app's package and Google's signature on it, which no device here
// has. This Robolectric shadow (robolectric.properties) answers from the device's package list:
// available when a package named com.google.android.gms is installed, missing otherwise.
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GooglePlayServicesUtil.class)
public class ShadowGooglePlayServicesUtil {
    @Implementation
    protected static int isGooglePlayServicesAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return ConnectionResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }
}
