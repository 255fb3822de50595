// Stand-in for Facebook's Graph API, which cannot be reached here: the real Facebook SDK is used,
// but this Robolectric shadow (robolectric.properties) makes the address its Graph requests are
// sent to (its /me requests, the profile fetch after a log-in) and its profile pictures' addresses
// are built on the replacement back end's (the app's backend_url setting), whose FacebookGraph
// answers them from the Facebook accounts it holds.
package com.facebook.internal;

import android.content.Context;

import com.facebook.FacebookSdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ServerProtocol.class)
public class ShadowServerProtocol {
    @Implementation
    protected static String getGraphUrlBase() {
        Context context = FacebookSdk.getApplicationContext();
        String backendUrl = context.getString(context.getResources().getIdentifier("backend_url", "string", context.getPackageName()));
        // the SDK puts the slash between this and a path
        return backendUrl.substring(0, backendUrl.length() - 1);
    }
}
