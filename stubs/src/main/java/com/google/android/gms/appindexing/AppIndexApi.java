// Stand-in for Play services' App Indexing API (needs the Play services app): reports which app
// pages the user is viewing, for search to index.
package com.google.android.gms.appindexing;

import android.app.Activity;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.List;

public interface AppIndexApi {
    PendingResult<Status> view(GoogleApiClient client, Activity activity, Uri appUri, String title, Uri webUrl,
            List<AppIndexingLink> outLinks);

    PendingResult<Status> viewEnd(GoogleApiClient client, Activity activity, Uri appUri);

    final class AppIndexingLink {
    }
}
