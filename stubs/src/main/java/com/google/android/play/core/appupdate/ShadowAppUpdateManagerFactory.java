// Stand-in for the Play Store app's in-app update service, which no device here has: the factory
// the app calls hands out the library's own FakeAppUpdateManager (one per device, as the store
// is), through this Robolectric shadow (robolectric.properties). The store offers no update until
// a test's own call on manager(context) makes it offer one.
package com.google.android.play.core.appupdate;

import android.content.Context;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(AppUpdateManagerFactory.class)
public class ShadowAppUpdateManagerFactory {
    private static FakeAppUpdateManager manager;

    @Implementation
    protected static AppUpdateManager create(Context context) {
        return manager(context);
    }

    /** The device's store, as the app's update check reaches it. */
    public static synchronized FakeAppUpdateManager manager(Context context) {
        if (manager == null) {
            manager = new FakeAppUpdateManager(context.getApplicationContext());
        }
        return manager;
    }

    @Resetter
    public static synchronized void reset() {
        manager = null;
    }
}
