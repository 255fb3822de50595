package com.project.vivareal.base.api;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.project.vivareal.pojos.User;

import java.util.Arrays;

/**
 * Facebook sign-in. The user handed to the listener carries the Facebook access token as its
 * signed request, which the account API trades for a session, and the e-mail and name that
 * Facebook's Graph API gives for it.
 */
public class FacebookAPI {

    private final Activity activity;

    public FacebookAPI(Activity activity) {
        this.activity = activity;
    }

    /**
     * The listener's callback manager must get the activity results for the answer to arrive. A
     * cancelled sign-in calls neither method.
     */
    public void login(final OnLoginListener listener) {
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.registerCallback(listener.getCallBackManager(), new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                User user = new User();
                user.setProvider("FACEBOOK");
                user.setFbSignedRequest(result.getAccessToken().getToken());
                GraphRequest request = GraphRequest.newMeRequest(result.getAccessToken(), (me, response) -> {
                    // an account may have no e-mail; without an answer the user goes on without both
                    if (me != null) {
                        user.setEmail(me.optString("email", null));
                        user.setName(me.optString("name", null));
                    }
                    listener.onFbLoginSuccess(user);
                });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                listener.onFbLoginFailed(error);
            }
        });
        loginManager.logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }

    public void logout() {
        LoginManager.getInstance().logOut();
    }

    public interface OnLoginListener {
        CallbackManager getCallBackManager();

        void onFbLoginSuccess(User user);

        void onFbLoginFailed(Exception e);
    }
}
