// Stand-in for Play services' Smart Lock Credentials (Smart Lock is a sign-in service, not
// rebuilt).
package com.google.android.gms.auth.api.credentials;

import android.app.Activity;

public class Credentials {
    public static CredentialsClient getClient(Activity activity) {
        return new CredentialsClient(activity);
    }
}
