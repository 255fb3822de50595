// Stand-in for Play services' GoogleSignInClient (Google sign-in is a sign-in service, not
// rebuilt): its sign-in screen is TestAccountActivity, which picks the test account.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(TestAccountActivity.ACTION_SIGN_IN)
                .setClass(context, TestAccountActivity.class)
                .putExtra(TestAccountActivity.EXTRA_ID_TOKEN_REQUESTED, options.isIdTokenRequested());
    }

    /** Nothing is remembered between sign-ins, so signing out has nothing to forget. */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
