// Stand-in for the Firebase Remote Config service, which cannot be reached here: the real library
// fetches and activates the settings, but this Robolectric shadow (robolectric.properties) sends
// its fetch to the replacement back end (the app's backend_url setting), which answers it from
// its data file in the service's own protocol.
package com.google.firebase.remoteconfig.internal;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ConfigFetchHttpClient.class)
public class ShadowConfigFetchHttpClient {
    @Implementation
    protected String getFetchUrl(String projectNumber, String namespace) {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        String backendUrl = context.getString(context.getResources().getIdentifier("backend_url", "string", context.getPackageName()));
        return backendUrl + "v1/projects/" + projectNumber + "/namespaces/" + namespace + ":fetch";
    }
}
