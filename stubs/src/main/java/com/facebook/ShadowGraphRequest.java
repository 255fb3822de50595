// Part of the stand-in for Facebook's Graph API (see com.facebook.internal.ShadowServerProtocol): the
// real SDK opens each Graph connection in chunked streaming mode, which Android's HTTP client leaves
// aside for a request without a body but the JVM's does not (a GET then fails: "cannot write to a
// URLConnection if doOutput=false"). This Robolectric shadow (robolectric.properties) opens them
// with the SDK's headers and without that mode, so that its requests reach the replacement back end.
package com.facebook;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GraphRequest.class)
public class ShadowGraphRequest {
    @Implementation
    protected static HttpURLConnection createConnection(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestProperty("User-Agent", "FBAndroidSDK." + FacebookSdk.getSdkVersion());
        connection.setRequestProperty("Accept-Language", Locale.getDefault().toString());
        return connection;
    }
}
