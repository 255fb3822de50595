// Stand-in for the Firebase Installations service, which cannot be reached here and which the real
// Remote Config library asks for an installation id and token before each fetch: the real
// installations library is used, but this Robolectric shadow (robolectric.properties) sends its
// requests to the replacement back end (the app's backend_url setting), which registers the
// installation and hands out its tokens in the service's own protocol.
package com.google.firebase.installations.remote;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import java.net.MalformedURLException;
import java.net.URL;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FirebaseInstallationServiceClient.class)
public class ShadowFirebaseInstallationServiceClient {
    @Implementation
    protected URL getFullyQualifiedRequestUri(String resourceName) throws MalformedURLException {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        String backendUrl = context.getString(context.getResources().getIdentifier("backend_url", "string", context.getPackageName()));
        return new URL(backendUrl + "v1/" + resourceName);
    }
}
