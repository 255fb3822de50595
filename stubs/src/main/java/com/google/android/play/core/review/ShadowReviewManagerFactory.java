// Stand-in for the Play Store app's in-app review service, which no device here has: the factory
// the app calls hands out the library's own FakeReviewManager, through this Robolectric shadow
// (robolectric.properties); its review flow completes without showing anything.
package com.google.android.play.core.review;

import android.content.Context;

import com.google.android.play.core.review.testing.FakeReviewManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ReviewManagerFactory.class)
public class ShadowReviewManagerFactory {
    @Implementation
    protected static ReviewManager create(Context context) {
        return new FakeReviewManager(context);
    }
}
