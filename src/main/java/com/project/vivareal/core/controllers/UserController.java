/*
 * Session and account operations. Results come back through a Retrofit Callback, a RequestCallBack
 * or an Observable, while several methods return void and take no callback.
 */
package com.project.vivareal.core.controllers;

import android.content.Context;

import com.project.vivareal.core.net.callbacks.RequestCallBack;
import com.project.vivareal.core.net.responses.AccountResponse;
import com.project.vivareal.pojos.AccountToken;
import com.project.vivareal.pojos.User;

import io.reactivex.Observable;

import retrofit.Callback;

/**
 * The user's session and account.
 */
public interface UserController {
    void clearReferences();

    void createGoogle(User user);

    AccountToken getAccountToken();

    Observable<String> getAnonymousId();

    User getUser();

    boolean isUserLogged();

    /**
     * refreshFromRemote is a boxed Boolean, so a caller can pass null.
     */
    void loadProfile(Boolean refreshFromRemote, Callback<AccountResponse> callback);

    void loginGoogle(User user);

    void logout(Context context);

    void resetPassword(User user, RequestCallBack callBack);

    void signUp(User user);

    void softLogout(Context context);

    void updateProfile(User user, Callback<AccountResponse> callback);
}
