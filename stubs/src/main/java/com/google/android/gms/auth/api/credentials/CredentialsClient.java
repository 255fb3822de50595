// Stand-in for Play services' Smart Lock CredentialsClient (Smart Lock is a sign-in service, not
// rebuilt): the hint picker is TestAccountActivity, which offers the test account; a saved
// credential is kept in the device's credential store (SavedCredentials).
package com.google.android.gms.auth.api.credentials;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.TestAccountActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class CredentialsClient {
    private final Context context;

    CredentialsClient(Context context) {
        this.context = context;
    }

    public PendingIntent getHintPickerIntent(HintRequest request) {
        Intent intent = new Intent(TestAccountActivity.ACTION_HINT).setClass(context, TestAccountActivity.class);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public Task<Void> save(Credential credential) {
        SavedCredentials.save(context, credential);
        return Tasks.forResult(null);
    }
}
