// Stand-in for the Play services app's side of Firebase Messaging's topic subscriptions: the real
// SDK is used, but a subscription is registered through the Play services app, which is not on the
// device here, so it never completes. This Robolectric shadow (robolectric.properties) completes
// it at once, as the Play services app does once the device is subscribed.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FirebaseMessaging.class)
public class ShadowFirebaseMessaging {
    @Implementation
    protected Task<Void> subscribeToTopic(String topic) {
        return Tasks.forResult(null);
    }
}
