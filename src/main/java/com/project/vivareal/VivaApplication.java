/*
 * Builds the app's shared services once per process in onCreate and exposes them through getters
 * on the static instance. The order of steps matters: the instance is set first, Koin is started
 * before anything is read from it, and the analytics module is loaded only once the user
 * controller can supply its ids. Four Retrofit 1 adapters come from the same generator, all with
 * backendUrl and VivaConverter, and they differ only in their request interceptor. Every other
 * getter asks Koin on each call, so it works only after KoinInitializer has run.
 */
package com.project.vivareal;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.jalderex.core.Alfred;
import com.jalderex.core.Client;
import com.jalderex.core.Portal;
import com.path.android.jobqueue.JobManager;
import com.project.vivareal.analytics.di.AnalyticsModuleImpl;
import com.project.vivareal.converter.VivaConverter;
import com.project.vivareal.core.common.AbTestTool;
import com.project.vivareal.core.common.IAnalyticsManager;
import com.project.vivareal.core.common.PushMarketingTool;
import com.project.vivareal.core.common.SystemPreferences;
import com.project.vivareal.core.common.UserIdentifier;
import com.project.vivareal.core.controllers.UserController;
import com.project.vivareal.core.data.ContactedRepository;
import com.project.vivareal.core.data.FavoriteRepository;
import com.project.vivareal.core.data.PoiRepository;
import com.project.vivareal.manager.LeadFeedbackManager;
import com.project.vivareal.network.RetrofitRespAdapterGenerator;
import com.project.vivareal.request.VivaRequestInterceptor;
import com.project.vivareal.webservice.AccountInterceptor;

import org.koin.core.context.GlobalContextExtKt;
import org.koin.core.qualifier.QualifierKt;
import org.koin.java.KoinJavaComponent;

import io.paperdb.Paper;
import retrofit.RestAdapter;

/**
 * Starts the app's libraries and Koin graph, and hands its objects to the code that reaches them
 * through getInstance(). The Retrofit 1 adapters that have no Koin definition are built here, on
 * the one back-end setting.
 */
public class VivaApplication extends Application {

    /**
     * Assigned only in onCreate, so it stays null until then.
     */
    private static VivaApplication instance;

    private JobManager jobManager;
    private RestAdapter accountApiRestAdapter;
    private RestAdapter npsApiRestAdapter;
    private RestAdapter firebaseTokenReceiverApiRestAdapter;
    private RestAdapter cthulhuApiRestAdapter;

    public static VivaApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other step, so code reached during the setup below can already call
        // getInstance.
        instance = this;

        Paper.init(this);
        // Koin's JobManager single hands on this one.
        jobManager = new JobManager(this);
        FirebaseApp.initializeApp(this);
        FacebookSdk.sdkInitialize(this);
        // Koin has to be started before every KoinJavaComponent.get below, getUserController
        // included, and before loadKoinModules.
        KoinInitializer.initialize(this);

        String appVersion = getAppVersion();
        // FLAG_DEBUGGABLE is one bit of the flags mask, and a nonzero AND means the build is
        // debuggable: with flags 0x2, 0x2 & 0x2 gives 2, so debug is true.
        boolean debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        Alfred.INSTANCE.init(new Client(getString(R.string.client_secret),
                new Portal("mobile", "vivareal", "vivareal", "vivareal.com.br"), appVersion, debug));

        // The analytics user is the stored one; the anonymous id is the device's CUID.
        String userId = getUserController().getUser().getId();
        // blockingFirst holds onCreate until the anonymous-id stream emits its first value, so the
        // analytics module is created with an actual id.
        String anonymousId = getUserController().getAnonymousId().blockingFirst();
        // Adds the analytics definitions to the Koin context that is already running, once the
        // user id, the anonymous id and the version are all known.
        GlobalContextExtKt.loadKoinModules(new AnalyticsModuleImpl().createModule(userId, anonymousId, appVersion));

        String backendUrl = getString(R.string.backend_url);
        // Only the account adapter uses AccountInterceptor; the NPS and Firebase-token adapters
        // below use VivaRequestInterceptor.
        accountApiRestAdapter = new RetrofitRespAdapterGenerator()
                .setRequestInterceptor(new AccountInterceptor())
                .setConverter(new VivaConverter())
                .generate(backendUrl);
        npsApiRestAdapter = new RetrofitRespAdapterGenerator()
                .setRequestInterceptor(new VivaRequestInterceptor())
                .setConverter(new VivaConverter())
                .generate(backendUrl);
        firebaseTokenReceiverApiRestAdapter = new RetrofitRespAdapterGenerator()
                .setRequestInterceptor(new VivaRequestInterceptor())
                .setConverter(new VivaConverter())
                .generate(backendUrl);
        // The chat service sends its own Authorization header.
        cthulhuApiRestAdapter = new RetrofitRespAdapterGenerator()
                .setConverter(new VivaConverter())
                .generate(backendUrl);
        // Registers the app and its CUID with the push-marketing service, which keeps the push
        // token under that id.
        getPushMarketingTool().setup();
    }

    /**
     * Returns this package's versionName. NameNotFoundException is rethrown unchecked as
     * IllegalStateException, which ends onCreate.
     */
    private String getAppVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public JobManager getJobManager() {
        return jobManager;
    }

    /**
     * These adapter getters return null until onCreate has built the adapters.
     */
    public RestAdapter getAccountApiRestAdapter() {
        return accountApiRestAdapter;
    }

    public RestAdapter getNpsApiRestAdapter() {
        return npsApiRestAdapter;
    }

    public RestAdapter getFirebaseTokenReceiverApiRestAdapter() {
        return firebaseTokenReceiverApiRestAdapter;
    }

    public RestAdapter getCthulhuApiRestAdapter() {
        return cthulhuApiRestAdapter;
    }

    public RestAdapter getGlueApiRestAdapter() {
        // The glue adapter has a Koin definition under this name, unlike the four adapters built
        // in onCreate.
        return KoinJavaComponent.get(RestAdapter.class, QualifierKt.named("GLUE_API_REST_ADAPTER"));
    }

    public SystemPreferences getSystemPreferences() {
        // Each of these getters asks Koin again; whether the same object comes back depends on its
        // Koin definition, not on this class.
        return KoinJavaComponent.get(SystemPreferences.class);
    }

    public UserController getUserController() {
        return KoinJavaComponent.get(UserController.class);
    }

    public IAnalyticsManager getAnalyticsManager() {
        return KoinJavaComponent.get(IAnalyticsManager.class);
    }

    public UserIdentifier getUserIdentifier() {
        return KoinJavaComponent.get(UserIdentifier.class);
    }

    public AbTestTool getAbTestTool() {
        return KoinJavaComponent.get(AbTestTool.class);
    }

    public PushMarketingTool getPushMarketingTool() {
        return KoinJavaComponent.get(PushMarketingTool.class);
    }

    public LeadFeedbackManager getLeadFeedbackManager() {
        return KoinJavaComponent.get(LeadFeedbackManager.class);
    }

    public FavoriteRepository getFavoriteRepository() {
        return KoinJavaComponent.get(FavoriteRepository.class);
    }

    public ContactedRepository getContactedRepository() {
        return KoinJavaComponent.get(ContactedRepository.class);
    }

    public PoiRepository getPoiRepository() {
        return KoinJavaComponent.get(PoiRepository.class);
    }
}
