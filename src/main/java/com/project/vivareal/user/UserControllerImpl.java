/*
 * Keeps the user's session: Google login and registration through synchronous AccountService
 * calls, profile load and update and password reset through core interactors, and logout.
 * saveSession stores the returned tokens in SystemPreferences, where isUserLogged and
 * getAccountToken read them back, and softLogout removes them. Interactor subscriptions share one
 * CompositeDisposable that clearReferences empties. Profile errors are converted from Retrofit 2
 * HttpException to Retrofit 1 RetrofitError so callbacks can read the status.
 */
package com.project.vivareal.user;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.jalderex.chat.Chat;
import com.jalderex.core.domain.entity.account.request.UserUpdateProfileRequest;
import com.jalderex.core.domain.entity.account.response.SessionResponse;
import com.jalderex.core.domain.interactor.account.LoadProfileInteractor;
import com.jalderex.core.domain.interactor.account.ResetPasswordInteractor;
import com.jalderex.core.domain.interactor.account.UpdateProfileInteractor;
import com.jalderex.core.domain.interactor.common.GetCUIDInteractor;
import com.project.vivareal.R;
import com.project.vivareal.VivaApplication;
import com.project.vivareal.base.api.FacebookAPI;
import com.project.vivareal.core.common.ErrorHandler;
import com.project.vivareal.core.common.SystemPreferences;
import com.project.vivareal.core.controllers.UserController;
import com.project.vivareal.core.net.callbacks.RequestCallBack;
import com.project.vivareal.core.net.request.AccountResource;
import com.project.vivareal.core.net.request.GoogleConfirmationRequest;
import com.project.vivareal.core.net.request.GoogleLoginRequest;
import com.project.vivareal.core.net.responses.AccountResponse;
import com.project.vivareal.core.net.services.AccountService;
import com.project.vivareal.job.LoadProfileJob;
import com.project.vivareal.legacyAnalytics.AnalyticsManager;
import com.project.vivareal.manager.BadgeManager;
import com.project.vivareal.pojos.AccountToken;
import com.project.vivareal.pojos.User;
import com.project.vivareal.service.FirebaseTokenReceiverService;
import com.project.vivareal.task.google.GoogleLoginTask;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Collections;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;
import retrofit2.HttpException;

public class UserControllerImpl implements UserController {

    /**
     * Each dependency is a Koin Lazy, looked up on its first getValue call rather than when the
     * controller is built.
     */
    public Lazy<ResetPasswordInteractor> resetPasswordInteractor = KoinJavaComponent.inject(ResetPasswordInteractor.class);
    public Lazy<LoadProfileInteractor> loadProfileInteractor = KoinJavaComponent.inject(LoadProfileInteractor.class);
    public Lazy<UpdateProfileInteractor> updateProfileInteractor = KoinJavaComponent.inject(UpdateProfileInteractor.class);
    public Lazy<GetCUIDInteractor> getCUIDInteractor = KoinJavaComponent.inject(GetCUIDInteractor.class);
    public Lazy<SystemPreferences> systemPreferences =
            KoinJavaComponent.inject(SystemPreferences.class);
    public Lazy<ErrorHandler> errorHandler =
            KoinJavaComponent.inject(ErrorHandler.class);

    public CompositeDisposable disposables = new CompositeDisposable();

    public Context context;

    public UserControllerImpl(Context context) {
        this.context = context;
    }

    @Override
    public void clearReferences() {
        // Disposes pending profile and password subscriptions so their callbacks no longer fire;
        // the container stays usable for later calls.
        disposables.clear();
    }

    @Override
    public void createGoogle(User user) {
        systemPreferences.getValue().setOneClickLeadScreenAlert(false);

        // Synchronous Retrofit 1 call that blocks until the session arrives; a network or HTTP
        // failure is thrown to the caller as RetrofitError, and nothing is saved.
        AccountService accountService = VivaApplication.getInstance().getAccountApiRestAdapter().create(AccountService.class);
        GoogleConfirmationRequest googleRegisterRequest = new GoogleConfirmationRequest(user.getGoogleToken(), user.getEmail());
        SessionResponse session = accountService.googleEmailConfirmation(googleRegisterRequest, "VIVAREAL");
        saveSession(session, user);
    }

    @Override
    public AccountToken getAccountToken() {
        return systemPreferences.getValue().loadToken();
    }

    @Override
    public Observable<String> getAnonymousId() {
        // Emits the CUID once and completes; execute runs on the subscribing thread each time an
        // observer subscribes, and anything it throws becomes onError.
        return Observable.create(this::emitAnonymousId);
    }

    private void emitAnonymousId(ObservableEmitter<String> emitter) {
        try {
            emitter.onNext(getCUIDInteractor.getValue().execute());
            emitter.onComplete();
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    @Override
    public User getUser() {
        return systemPreferences.getValue().loadUser();
    }

    @Override
    public boolean isUserLogged() {
        AccountToken token = systemPreferences.getValue().loadToken();
        // A stored token with a null or empty access token counts as logged out.
        return token != null && !TextUtils.isEmpty(token.getAccessToken());
    }

    @Override
    public void loadProfile(Boolean refreshFromRemote, Callback<AccountResponse> callback) {
        // Unlike updateProfile, no schedulers are set here, so the interactor's own threading
        // decides where the callback runs; success gets a null Retrofit Response.
        disposables.add(
                loadProfileInteractor.getValue()
                        .execute(refreshFromRemote)
                        .subscribe(userResponse -> callback.success(AccountResponse.fromUserResponse(userResponse), null),
                                error -> onLoadProfileError(callback, error))
        );
    }

    /**
     * The callback receives the RetrofitError of a refused request (its status, such as 401) and
     * null for any other error; the real error goes to the error handler.
     */
    private void onLoadProfileError(Callback<AccountResponse> callback, Throwable error) {
        callback.failure(toRetrofitError(error));
        errorHandler.getValue().recordException(error);
    }

    @Override
    public void loginGoogle(User user) {
        systemPreferences.getValue().setOneClickLeadScreenAlert(false);

        GoogleLoginRequest googleLoginRequest = new GoogleLoginRequest();
        googleLoginRequest.setAccessToken(user.getGoogleToken());

        AccountService accountService = VivaApplication.getInstance().getAccountApiRestAdapter().create(AccountService.class);
        // If the existence check fails, it throws before loginGoogle runs, so no session is saved.
        accountService.googleCheckIfAccountExists(googleLoginRequest, "VIVAREAL");
        SessionResponse session = accountService.loginGoogle(googleLoginRequest, "VIVAREAL");

        saveSession(session, user);
        // Reached only when both calls returned without throwing.
        AnalyticsManager.getInstance().loginGoogleSuccess();
    }

    @Override
    public void logout(Context context) {
        // Full logout: chat first, then softLogout's session clearing, then the favorites and the
        // analytics uid trait, which softLogout leaves in place.
        Chat.INSTANCE.logout();

        softLogout(context);
        VivaApplication.getInstance().getFavoriteRepository().clear();
        AnalyticsManager.getInstance().removeGlobalTraits("uid");
    }

    public final void saveSession(SessionResponse session, User user) {
        // A null session leaves the stored token untouched and queues no profile job.
        if (session == null) {
            return;
        }

        // A missing expiry is stored as 0, e.g. expiresIn null gives AccountToken(access, refresh,
        // 0).
        long expiresIn = 0;
        if (session.getExpiresIn() != null) {
            expiresIn = session.getExpiresIn();
        }
        AccountToken token = new AccountToken(session.getAccessToken(), session.getRefreshToken(), expiresIn);
        systemPreferences.getValue().saveToken(token);

        // The profile job is queued only after the token is saved.
        VivaApplication.getInstance().getJobManager().addJobInBackground(new LoadProfileJob(user));
    }

    @Override
    public void resetPassword(User user, final RequestCallBack callBack) {

        // Only a non-null user with a non-empty email reaches the interactor; otherwise onError
        // gets the invalid-email label at once, on the calling thread.
        if (user != null && user.getEmail() != null && user.getEmail().length() > 0) {

            // subscribeOn runs the request on the io scheduler and observeOn delivers the outcome
            // on the main thread; the order of these two operators does not change that.
            disposables.add(resetPasswordInteractor.getValue()
                            .execute(user.getEmail())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(ok -> callBack.onSuccess("ok"),
                                    error -> onResetPasswordError(callBack, error))
            );
        } else {
            callBack.onError(context.getString(R.string.label_invalid_email));
        }
    }

    @Override
    public void signUp(User user) {
        AccountService accountService = VivaApplication.getInstance().getAccountApiRestAdapter().create(AccountService.class);
        AccountResource accountResource = new AccountResource();
        accountResource.setEmail(user.getEmail());
        accountResource.setName(user.getName());
        accountResource.setPassword(user.getPassword());
        // Synchronous; a failure is thrown to the caller as RetrofitError, and no session is saved
        // here.
        accountService.singUp(accountResource);
    }

    private void onResetPasswordError(RequestCallBack callBack, Throwable error) {
        errorHandler.getValue().recordException(error);
        // The callback receives the throwable's message, which can be null.
        callBack.onError(error.getMessage());
    }

    @Override
    public void softLogout(Context context) {
        final User user = getUser();

        // Only the FACEBOOK and GOOGLE providers get an SDK sign-out, and any other provider, or a
        // null one, goes straight to the server logout; getUser must return a non-null user here.
        if (user.getProvider() != null && "FACEBOOK".equals(user.getProvider())) {
            new FacebookAPI(null).logout();
        } else if (user.getProvider() != null && user.getProvider().equals("GOOGLE")) {
            GoogleLoginTask.signOut(context);
        }

        AccountService accountService = VivaApplication.getInstance().getAccountApiRestAdapter().create(AccountService.class);
        // Asynchronous; success does nothing and a failure is only recorded, so local clearing
        // goes on whatever the server answers.
        accountService.logout(new Callback<Void>() {
            @Override
            public void success(Void aVoid, Response response) {
            }

            @Override
            public void failure(RetrofitError error) {
                errorHandler.getValue().recordException(error);
            }
        });
        VivaApplication.getInstance().getLeadFeedbackManager().clearPendingFeedback();

        VivaApplication.getInstance().getPushMarketingTool().logout();


        // Runs the Firebase instance id calls off the main thread
        Thread thread = new Thread(() -> {
            try {
                // deleteInstanceId drops the current id and its tokens, then getToken requests a
                // new one; an IOException only prints its trace.
                FirebaseInstanceId.getInstance().deleteInstanceId();

                FirebaseInstanceId.getInstance().getToken();
            } catch (IOException e) {
                e.printStackTrace();
            }
        });

        // The thread is not joined, so the rest of softLogout runs while it works.
        thread.start();

        SystemPreferences savedPreference = systemPreferences.getValue();
        User emptyUser = new User();
        // An empty User replaces the stored one, and with the token removed isUserLogged returns
        // false.
        savedPreference.saveUser(emptyUser);
        savedPreference.removeToken();

        FirebaseTokenReceiverService getyBackService = VivaApplication.getInstance().getFirebaseTokenReceiverApiRestAdapter().create(FirebaseTokenReceiverService.class);
        // The push token is unregistered for this device's CUID, and both outcomes are ignored.
        getyBackService.deleteDeviceTokenFromTrackingId(getCUIDInteractor.getValue().execute(), new Callback<Void>() {
            @Override
            public void success(Void aVoid, Response response) {
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });

        BadgeManager.getInstance().clear();

        VivaApplication.getInstance().getContactedRepository().clear();
    }

    @Override
    public void updateProfile(User user, Callback<AccountResponse> callback) {

        // Only the name and the phone are sent, the phone as a one-element list; a null phone
        // number gives a list that holds null.
        UserUpdateProfileRequest request = new UserUpdateProfileRequest(
                user.getName(),
                null,
                null,
                Collections.singletonList(user.getPhoneNumber())
        );

        disposables.add(
                updateProfileInteractor.getValue()
                        .execute(request)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(userResponse -> callback.success(AccountResponse.fromUserResponse(userResponse), null),
                                error -> onUpdateProfileError(callback, error))
        );
    }

    /**
     * As with loading, the callback receives the refused request's RetrofitError or null.
     */
    private void onUpdateProfileError(Callback<AccountResponse> callback, Throwable error) {
        callback.failure(toRetrofitError(error));
        errorHandler.getValue().recordException(error);
    }

    /**
     * The profile calls go through the core's Retrofit 2 client; their callers read the status of a
     * Retrofit 1 error.
     */
    private static RetrofitError toRetrofitError(Throwable error) {
        // Errors that are not HTTP responses, such as an IOException from a dropped connection,
        // map to null.
        if (!(error instanceof HttpException)) {
            return null;
        }
        retrofit2.Response<?> refused = ((HttpException) error).response();
        String url = refused.raw().request().url().toString();
        // E.g. a 401 from the core client becomes an HTTP RetrofitError whose Response has the
        // same url, status 401 and reason, with no headers and no body.
        Response response = new Response(url, refused.code(), refused.message(), Collections.<Header>emptyList(), null);
        return RetrofitError.httpError(url, response, null, null);
    }
}
