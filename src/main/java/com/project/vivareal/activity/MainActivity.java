/*
 * Hosts the app's main screen: a view pager of tab fragments driven by a bottom navigation bar,
 * with a toggle between a list and a map of search results. onCreate reads any deep link first,
 * builds the tabs from it, binds the views, and may then start a smart-lock credential login that
 * continues as an email, Facebook or Google login. Results from the filter, details, account,
 * login, NPS and credential screens come back through onActivityResult. EventBus events, delivered
 * only between onResume and onPause, are routed to the tab fragments through weak references. A
 * connectivity listener registered in onStart and removed in onStop drives an offline banner.
 */
package com.project.vivareal.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.pm.PackageInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.criteo.AdjustCriteo;
import com.apptimize.ApptimizeVar;
import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.CredentialRequestResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.instantapps.InstantApps;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jalderex.madmetrics.events.consumers.account.LoginEmailEvent;
import com.jalderex.system.forceupdate.Sigma;
import com.jalderex.system.forceupdate.data.datasources.impl.FirebaseVersionDataSource;
import com.project.vivareal.R;
import com.project.vivareal.VivaApplication;
import com.project.vivareal.account.TokenMigration;
import com.project.vivareal.analytics.Analytics;
import com.project.vivareal.base.api.FacebookAPI;
import com.project.vivareal.base.util.MD5;
import com.project.vivareal.core.adapters.main.MainTabFragmentStatePager;
import com.project.vivareal.core.adapters.main.MainTabListener;
import com.project.vivareal.core.analytics.enums.ScreenOption;
import com.project.vivareal.core.common.AppNetworkCallback;
import com.project.vivareal.core.common.Constants;
import com.project.vivareal.core.common.ErrorHandler;
import com.project.vivareal.core.common.GUIUtils;
import com.project.vivareal.core.common.SystemPreferences;
import com.project.vivareal.core.common.UnityTypeUtil;
import com.project.vivareal.core.common.Util;
import com.project.vivareal.core.common.Utils;
import com.project.vivareal.core.common.events.DeepLinkedFilterErrorEvent;
import com.project.vivareal.core.common.events.ExecuteLeadAnimatedEvent;
import com.project.vivareal.core.common.events.PropertySavedEvent;
import com.project.vivareal.core.common.events.ShareMessagePreparedEvent;
import com.project.vivareal.core.controllers.UserController;
import com.project.vivareal.core.events.PropertyRemovedEvent;
import com.project.vivareal.core.mainlist.MainListFragment;
import com.project.vivareal.core.ui.activities.LeadDispatcherActivity;
import com.project.vivareal.core.ui.activities.TrackableActionBarActivity;
import com.project.vivareal.core.ui.fragments.OneClickLeadDialogFragment;
import com.project.vivareal.factories.MainTabFragmentFactory;
import com.project.vivareal.fragment.BookmarkedPropertiesFragment;
import com.project.vivareal.fragment.DiscoverFragment;
import com.project.vivareal.fragment.MainMapFragment;
import com.project.vivareal.fragment.RateAppDialogFragment;
import com.project.vivareal.legacyAnalytics.AnalyticsManager;
import com.project.vivareal.listener.BottomNavigationViewPageChangeListener;
import com.project.vivareal.listener.MainBottomNavigationListener;
import com.project.vivareal.listener.MainOptionMenuValidationListener;
import com.project.vivareal.listener.UserManagerListener;
import com.project.vivareal.login.LoginErrorHandler;
import com.project.vivareal.login.LoginViewModel;
import com.project.vivareal.manager.NpsManager;
import com.project.vivareal.nps.NpsDialogFragmentHandler;
import com.project.vivareal.nps.activity.NpsActivity;
import com.project.vivareal.nps.fragment.NpsDialogFragment;
import com.project.vivareal.pojos.DeepLinkedFilter;
import com.project.vivareal.pojos.Lead;
import com.project.vivareal.pojos.Nps;
import com.project.vivareal.pojos.Property;
import com.project.vivareal.pojos.PropertyFilter;
import com.project.vivareal.pojos.SearchLocation;
import com.project.vivareal.pojos.User;
import com.project.vivareal.propertyDetails.LeadFormActivity;
import com.project.vivareal.receiver.NetworkReceiver;
import com.project.vivareal.similarProperties.SimilarPropertiesTabFragment;
import com.project.vivareal.task.UserLoginTask;
import com.project.vivareal.task.google.GoogleLoginTask;
import com.project.vivareal.task.google.GoogleRequestListener;
import com.project.vivareal.user.LoginState;
import com.project.vivareal.util.SmartlockUtil;
import com.project.vivareal.util.events.OpenResultsList;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import retrofit.RetrofitError;

/**
 * Implements the callback interfaces through which the NPS dialog, the network receiver, the list
 * and map fragments, the user manager and the Google sign-in task report back to this activity.
 */
public class MainActivity extends TrackableActionBarActivity
        implements
            NpsDialogFragmentHandler, NetworkReceiver.NetworkReceiverListener,
            MainListFragment.MainListFragmentListeners, MainMapFragment.MainMapFragmentListeners,
            UserManagerListener, GoogleRequestListener {

    /**
     * Assigned in onCreate and read there only for the onboarding check; the other methods fetch
     * preferences from the application again.
     */
    private SystemPreferences prefs;

    /**
     * Remote-tunable NPS cut-off with a default of 8. In onPositiveButton a score of 9 reaches the
     * rate-app dialog, while a score of 7 opens NpsActivity for more feedback.
     */
    private static ApptimizeVar<Integer> rateAppThresholdScore =
            ApptimizeVar.createInteger("rateAppThresholdScore", 8);

    /**
     * Bundle keys used by onSaveInstanceState and read back in onCreate so a pending lead and the
     * map mode survive recreation.
     */
    private static final String SAVE_INSTANCE_PENDING_LEAD = "MainActivity.pending_lead_event";
    private static final String SAVE_INSTANCE_MAP_VISIBLE = "MainActivity.map_visible";
    /**
     * Passed as the source screen to install-banner analytics and to the token migration; nothing
     * here changes it.
     */
    private String mSourceScreen = "mainScreen";

    private FacebookAPI mFacebookAPI;
    /**
     * Created in onCreate, handed to the Facebook login listener, and fed every activity result so
     * the Facebook SDK can finish its login.
     */
    private CallbackManager callbackManager;

    private BottomNavigationView bottomNavigationView;
    private Toolbar mToolbar;
    /**
     * Created in the constructor and configured in onCreate; it is also registered as a
     * page-change listener on the pager.
     */
    private MainTabFragmentStatePager fragmentStatePagerAdapter;

    // Weak References
    private WeakReference<MainMapFragment> mMainMapFragmentRef = new WeakReference<>(null);
    /**
     * Every use calls get() and checks for null, because the tab fragment behind a weak reference
     * can be collected. setupWeakReferences fills these from the factory list, and the map
     * reference is set in onCreate.
     */
    private WeakReference<BookmarkedPropertiesFragment> mBookmarkedPropertiesFragmentRef = new WeakReference<>(null);
    private WeakReference<DiscoverFragment> mDiscoverFragmentRef = new WeakReference<>(null);
    private WeakReference<SimilarPropertiesTabFragment> mSimilarPropertiesRef = new WeakReference<>(null);
    private WeakReference<MainListFragment> mMainListFragmentRef = new WeakReference<>(null);

    // Not Weak Reference
    private ViewFlipper mOfflineBanner;
    private ViewPager mViewPager;
    private AppCompatButton mBtnInstall;
    private FloatingActionButton mFab;
    /**
     * Y position of the search button after its first layout; adaptFab and the info-card callbacks
     * measure every offset from it.
     */
    private float mFabInitialY;
    /**
     * Non-null only when setupDeepLink accepted the incoming URL; it is passed to the tab factory.
     */
    private String mDeepLink;

    /**
     * Only filled from saved state here. onResume replays it, and performLeadFlow and openLeadForm
     * clear it.
     */
    private ExecuteLeadAnimatedEvent pendingLeadEvent = null;
    /**
     * Single source of the list/map mode. It drives the adapter mode, the menu icon and label, the
     * search-button position, back handling and the analytics screen names.
     */
    private boolean isMapVisible = false;
    /**
     * onStart fills exactly one of these two, chosen by API level, and onStop unregisters
     * whichever is non-null.
     */
    private NetworkReceiver mNetworkReceiver;
    private AppNetworkCallback appNetworkCallback;

    /**
     * Blocks a second resolution while one is running; resolveResult sets it once a resolution has
     * been started.
     */
    private boolean mIsResolving;
    /**
     * Last known user: set from the credential, the Facebook login, a successful login state or
     * the logged-in user. handleLoginError passes it to LoginErrorHandler.
     */
    private User mUser;

    private CredentialRequest mCredentialRequest;
    private GoogleApiClient mGoogleApiClient;
    private GoogleLoginTask mGoogleLoginTask;
    private UserLoginTask mUserLoginTask;

    /**
     * Koin injections that resolve on the first getValue(), so nothing is built until a login,
     * event or error path needs it.
     */
    private Lazy<Analytics> analytics = KoinJavaComponent.inject(Analytics.class);
    private Lazy<LoginViewModel> loginViewModel = KoinJavaComponent.inject(LoginViewModel.class);
    private Lazy<ErrorHandler> errorHandler = KoinJavaComponent.inject(ErrorHandler.class);

    public MainActivity() {
        // The pager adapter exists before onCreate so that onCreate only has to configure it and
        // attach it to the pager.
        fragmentStatePagerAdapter = new MainTabFragmentStatePager(getSupportFragmentManager());
    }

    /**
     * Called with the mode before a toggle. Leaving the map (true) returns the button to its
     * captured Y. Entering the map (false) lifts it 95 dp, the same offset onHidePropertyInfoCard
     * uses.
     */
    private void adaptFab(boolean isMapOpened) {
        float yPosition = isMapOpened ? mFabInitialY : mFabInitialY - Utils.dpToPx(this, 95);
        ViewPropertyAnimatorCompat viewPropertyAnimatorCompat = ViewCompat.animate(mFab);
        viewPropertyAnimatorCompat.y(yPosition).start();
    }

    /**
     * Reached from a smart-lock credential of the Facebook type. The finishing check skips the
     * dialog if the activity is already closing when the credential result arrives.
     */
    private void alertDialogFacebookLogin() {
        if (!isFinishing()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.label_title_smartlock_facebook)
                    .setMessage(R.string.label_message_smartlock_facebook)
                    .setPositiveButton(R.string.label_login, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A new FacebookAPI is built on each confirmation. The login uses the
                            // shared callbackManager, which receives results through
                            // onActivityResult.
                            mFacebookAPI = new FacebookAPI(MainActivity.this);
                            mFacebookAPI.login(new FacebookAPI.OnLoginListener() {
                                @Override
                                public CallbackManager getCallBackManager() {
                                    return callbackManager;
                                }

                                @Override
                                public void onFbLoginSuccess(User user) {
                                    mUser = user;
                                    loginViewModel.getValue().checkFacebook(user.getFbSignedRequest());
                                }

                                @Override
                                public void onFbLoginFailed(Exception e) {

                                }
                            });
                        }
                    })
                    .setNegativeButton(R.string.label_cancel, null)
                    .show();
        }
    }

    /**
     * Same confirmation dialog as the Facebook path; confirming hands off to startGoogleLogin.
     */
    private void alertDialogGoogleLogin() {
        if (!isFinishing()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.label_title_smartlock_google)
                    .setMessage(R.string.label_message_smartlock_google)
                    .setPositiveButton(R.string.label_login, (dialog, which) -> startGoogleLogin(dialog, which))
                    .setNegativeButton(R.string.label_cancel, null)
                    .show();
        }
    }

    private void startGoogleLogin(DialogInterface dialog, int which) {
        // The sign-in result returns through onActivityResult, which forwards it to
        // mGoogleLoginTask, and then to requestGoogleSuccess or requestGoogleError.
        mGoogleLoginTask.launchSignIn(this);
    }


    private void backToDiscover() {
        // Only tells the adapter its data changed, so the pager rebuilds its pages for the current
        // mode.
        fragmentStatePagerAdapter.notifyDataSetChanged();
    }

    /**
     * Must run after setContentView, and before checkIfHasDeepLinkAction and the pager setup,
     * since both use the views looked up here.
     */
    private void bind() {
        bottomNavigationView = findViewById(R.id.navigation);
        mViewPager = findViewById(R.id.main_viewpager);
        mToolbar = findViewById(R.id.toolbar);
        mOfflineBanner = findViewById(R.id.offline_banner);
        mBtnInstall = findViewById(R.id.btn_install);

        // A null tint list keeps the navigation icons' own drawable colours instead of a tint.
        bottomNavigationView.setItemIconTintList(null);

        // The install button is only shown when running as an instant app.
        if (InstantApps.isInstantApp(this)) {
            mBtnInstall.setVisibility(View.VISIBLE);
        }

        mBtnInstall.setOnClickListener(view -> onInstallButtonClicked(view));

        mFab = findViewById(R.id.fab_search);
        // Posted so the read runs after the first layout pass, when getY() holds the laid-out
        // position rather than an unmeasured one.
        mFab.post(() -> captureFabInitialY());
        mFab.setOnClickListener(view -> onFabClicked(view));
    }

    /**
     * Must run after bind(), because the "favorites" destination selects a bottom-navigation item.
     * "contacted" opens the contacted listings. Only other destinations look at extra_deep_action.
     */
    private void checkIfHasDeepLinkAction() {
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            String destination = extras.getString("destination");

            if ("favorites".equals(destination)) {
                bottomNavigationView.setSelectedItemId(R.id.itemFavorites);
            } else if ("contacted".equals(destination)) {
                startActivity(new Intent(this, ContactedPropertiesActivity.class));
            } else {
                String deepAction = extras.getString("extra_deep_action");

                if (deepAction != null && !deepAction.equals("")) {
                    // A result-page action returns here and leaves the saved location and filter
                    // untouched.
                    if (deepAction.equals("resultPage")) {
                        return;
                    }

                    // A list-view action stores the pushed location id as the last location. With
                    // an account id it also narrows the saved filter to that account, so the next
                    // search uses both.
                    if (deepAction.equals("listView")) {
                        String locationId = extras.getString("locationid");
                        VivaApplication.getInstance()
                                .getSystemPreferences()
                                .saveLastLocation(new SearchLocation(locationId));

                        if (extras.containsKey("accountid")) {
                            PropertyFilter propertyFilter = VivaApplication
                                    .getInstance()
                                    .getSystemPreferences()
                                    .loadCurrentFilter();

                            propertyFilter.setAccountId(extras.getString("accountid"));
                            VivaApplication
                                    .getInstance()
                                    .getSystemPreferences()
                                    .saveCurrentFilter(propertyFilter);
                        }
                    }
                }
            }
        }
    }

    private void onInstallButtonClicked(View view) {
        installApp();
    }

    private void captureFabInitialY() {
        mFabInitialY = mFab.getY();
    }

    /**
     * True only when extra_deep_action is present and non-empty. onCreate uses it to skip the
     * smart-lock login for deep-linked opens.
     */
    private boolean fromDeepLinking() {
        if (getIntent().getExtras() != null) {
            return !TextUtils.isEmpty(getIntent().getExtras().getString("extra_deep_action"));
        } else {
            return false;
        }
    }

    private ConnectivityManager getConnectivityManager(){
        return (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private void onFabClicked(View view) {
        openFilter("scrollButton");
    }

    /**
     * Records the throwable, then lets LoginErrorHandler show the failure using the current mUser.
     */
    private void handleLoginError(Throwable e) {
        errorHandler.getValue().recordException(e);
        LoginErrorHandler.handle(this, e, mUser);
    }

    /**
     * Runs when the login screen returns OK. If it carries a Property, the favourite click that
     * required login is replayed on the list fragment. An extra of another type, or a collected
     * list fragment, leaves it ignored.
     */
    private void handleLoginResult(Intent data) {
        if (data != null
                && data.getExtras() != null
                && data.getExtras().get("extra_property") != null) {
            Property property = null;

            if (data.getExtras().get("extra_property") instanceof Property) {
                property = (Property) data.getExtras()
                        .get("extra_property");
            }

            if (property != null && mMainListFragmentRef.get() != null) {
                mMainListFragmentRef.get().onFavoriteClicked(property);
            }
        }
    }

    /**
     * Logs the install-banner analytics with mSourceScreen, then shows the instant-app install
     * prompt. The prompt carries a browsable view intent for the app to open after installation.
     */
    private void installApp() {

        AnalyticsManager.getInstance().showInstallBanner(mSourceScreen);

        Intent postInstallIntent = new Intent(Intent.ACTION_VIEW);
        postInstallIntent.setData(Uri.parse("https://www.listings.example/apps_download"));
        postInstallIntent.addCategory(Intent.CATEGORY_BROWSABLE);

        int requestCode = 1001;

        com.google.android.gms.instantapps.InstantApps.showInstallPrompt(this, postInstallIntent, requestCode, "instant_app");
    }

    /**
     * Observer of the login view model, bound to this activity's lifecycle in onCreate.
     */
    private void handleLoginState(LoginState state) {
        if (state instanceof LoginState.Success) {
            AnalyticsManager.getInstance().loginSuccess();

            LoginState.Success successState = (LoginState.Success) state;
            // A successful login is saved to smart lock, so a later smartLockLogin can retrieve
            // it.
            new SmartlockUtil(this).saveCredential(successState.getUser(), null);

            mUser = successState.getUser();

            final String userProvider = mUser.getProvider();
            if (userProvider.equals("GOOGLE")) {
                Toast.makeText(this, R.string.label_message_smartlock_google_feedback, Toast.LENGTH_LONG).show();
            }
        } else if (state instanceof LoginState.Error) {
            LoginState.Error errorState = (LoginState.Error) state;

            handleLoginError(errorState.getEx());

            // A failed Google login signs the client out, so the next attempt starts again from
            // account selection.
            if (errorState.getProvider().equals("GOOGLE")) {
                if (mGoogleLoginTask != null) {
                    mGoogleLoginTask.getSignInClient().signOut();
                }
            }
        }
    }

    /**
     * Offline shows the banner and starts its flip cycle; online hides it without stopping the
     * flipping.
     */
    private void setOfflineBannerVisible(boolean isOnline) {
        if (isOnline) {
            mOfflineBanner.setVisibility(View.GONE);
        } else {
            mOfflineBanner.setVisibility(View.VISIBLE);
            mOfflineBanner.startFlipping();
        }
    }

    /**
     * Picks the login path from the credential. With no account type, the stored email and password are
     * logged in directly. The two provider values only open a confirmation dialog. Any other value
     * starts no login.
     */
    private void onCredentialRetrieved(final Credential credential) {
        // The credential id is used as the email, and the password may be absent for the provider
        // types, which do not use it.
        User user = new User();
        user.setEmail(credential.getId());
        user.setName(credential.getName());
        user.setPassword(credential.getPassword());

        if (credential.getAccountType() == null) {
            analytics.getValue().sendEvent(new LoginEmailEvent(), null);
            mUserLoginTask = new UserLoginTask(user);
            mUserLoginTask.execute();
        } else if (credential.getAccountType().equals("https://www.facebook.com")) {
            alertDialogFacebookLogin();
        } else if (credential.getAccountType().equals("https://accounts.google.com")) {
            alertDialogGoogleLogin();
        }

        // Set on every branch, including the dialog paths, so later error handling sees the user
        // from this credential.
        mUser = user;
    }

    private void openFilter(String origin) {
        // The screen source follows the current mode and is sent both to analytics and to the
        // filter screen. A RESULT_OK back under REQUEST_AC_FILTER refreshes the results in
        // onActivityResult.
        String screenSource = isMapVisible ? "mapScreen" : "listScreen";
        AnalyticsManager.getInstance().filterButtonClicked(screenSource, origin);

        Intent intent = new Intent(MainActivity.this, FilterActivity.class);
        intent.putExtra("screenSource", screenSource);
        intent.putExtra("buttonSource", origin);

        startActivityForResult(intent, Constants.REQUEST_AC_FILTER);
    }

    private void openLeadForm(Property property, ScreenOption screenSource) {
        // Cleared so that onResume, on returning from the form, does not run the same lead again.
        pendingLeadEvent = null;
        Intent intent = new Intent(this, LeadFormActivity.class);
        intent.putExtra("LeadDispatcherActivity.Property", property);
        intent.putExtra("LeadFormActivity.PreviousScreen", screenSource);
        startActivity(intent);
    }

    /**
     * With a valid saved lead the contact is sent in one step. The first time,
     * OneClickLeadDialogFragment asks for confirmation and its callback sends the lead. Without a
     * valid lead the full form opens instead.
     */
    private void performLeadFlow(final ExecuteLeadAnimatedEvent event) {
        // Cleared first so a resume during the dialog or dispatch does not start a second flow.
        this.pendingLeadEvent = null;
        SystemPreferences preferences = VivaApplication.getInstance().getSystemPreferences();
        Lead lead = preferences.loadLead();
        if (lead.isValid()) {
            if (preferences.hasOneClickLeadScreenAlertSeen()) {
                this.sendLead(lead, event);
            } else {
                OneClickLeadDialogFragment
                        .newInstance(event.getProperty(), lead1 -> sendLead(lead1, event))
                        .show(getSupportFragmentManager(), "oneClickLeadAlert");
            }
        } else {
            openLeadForm(event.getProperty(), event.getScreenSource());
        }
    }


    /**
     * The map only searches while it is visible. The list, discover and similar-properties tabs
     * reload whenever they are still alive, so each one picks up the filter and location now in
     * preferences.
     */
    private void refreshPropertiesList() {
        if (mMainMapFragmentRef.get() != null && isMapVisible) {
            mMainMapFragmentRef.get().newSearch();
        }

        if (mMainListFragmentRef.get() != null) {
            mMainListFragmentRef.get().newSearch();
        }

        if (mDiscoverFragmentRef.get() != null) {
            mDiscoverFragmentRef.get().refresh();
        }

        if (mSimilarPropertiesRef.get() != null) {
            mSimilarPropertiesRef.get().refresh();
        }
    }

    /**
     * Rebuilds the pager pages for the current mode; the origin extra is read but no origin
     * changes the result.
     */
    private void reloadTabLayout() {
        fragmentStatePagerAdapter.notifyDataSetChanged();

        if (getIntent().getExtras() != null) {
            String intentOrigin = getIntent().getExtras().getString("EXTRA_ORIGIN");
            if (intentOrigin != null) {
                switch (intentOrigin) {
                    default:
                        break;
                }
            }
        }
    }

    /**
     * The resolution is launched with resolveRequestCode, and its result comes back through
     * onActivityResult. A failure to send the intent is only recorded.
     */
    private void resolveResult(Status status, int resolveRequestCode) {
        if (mIsResolving) {
            return;
        }

        if (status.hasResolution()) {
            try {
                status.startResolutionForResult(MainActivity.this, resolveRequestCode);
                mIsResolving = true;
            } catch (IntentSender.SendIntentException e) {
                errorHandler.getValue().recordException(e);
            }
        }
    }

    /**
     * The logged-in user's email takes precedence. Without a login, the email of the saved lead is
     * used. The email is MD5-hashed before it reaches the Criteo events through Adjust; an empty
     * email sends nothing.
     */
    private void sendEmailHashToAjustIfNecessary() {
        UserController userController = VivaApplication.getInstance().getUserController();
        Lead lead = VivaApplication.getInstance().getSystemPreferences().loadLead();

        if (userController.isUserLogged()) {
            mUser = userController.getUser();

            if (!TextUtils.isEmpty(mUser.getEmail())) {
                AdjustCriteo.injectHashedEmailIntoCriteoEvents(MD5.hash(mUser.getEmail()));
            }
        } else if (lead != null && !TextUtils.isEmpty(lead.getEmail())) {
            AdjustCriteo.injectHashedEmailIntoCriteoEvents(MD5.hash(lead.getEmail()));
        }
    }

    private void sendLead(final Lead lead, ExecuteLeadAnimatedEvent event) {

        // The saved lead is completed with the property's listing type, id and legacy account
        // number, with the extra-information opt-in off.
        lead.setType("CONTACT_FORM");
        lead.setListingType(event.getProperty().getListingType());
        lead.setReference(event.getProperty().getPropertyId());
        lead.setAccountNumber(event.getProperty().getAccountLegacy());
        lead.setMoreInfoOptIn(false);

        // The dispatcher's animation starts from the centre of the clicked view. For example,
        // position (100, 400) with size 200 by 80 gives (100 + 100, 400 + 40) = (200, 440).
        LeadDispatcherActivity.launch(
                this,
                lead,
                event.getProperty(),
                event.getViewPosition()[0] + (event.getClickedViewWidth() / 2),
                event.getViewPosition()[1] + (event.getClickedViewHeight() / 2),
                true,
                event.getScreenSource(),
                null,
                null,
                "email",
                "",
                false,
                false
        );
    }

    /**
     * Must run before MainTabFragmentFactory.createTabListeners in onCreate, which receives the
     * resulting mDeepLink.
     */
    private void setupDeepLink() {
        Uri intentUri = getIntent().getData();
        // a result-page push or link (the Router) hands its page's url on as an extra
        String intentData = intentUri != null ? intentUri.toString() : getIntent().getStringExtra("extra_deep_url");

        if (intentData != null) {

            // Only URLs containing one of these three words become the deep link; any other URL
            // leaves mDeepLink null.
            if (intentData.contains("venda") || intentData.contains("aluguel") || intentData.contains("result")) {
                mDeepLink = intentData;
            }
        }
    }

    /**
     * Starts the forced-update check: the installed version against the limit in remote config.
     */
    private void setupVersionUpdaterCheckout() {
        new Sigma.Builder().setDataSource(new FirebaseVersionDataSource(FirebaseRemoteConfig.getInstance())).build();
        try {
            // PackageInfoCompat returns the version code as a long on every API level. Failing to
            // find this app's own package is only recorded, and no update check starts.
            long versionCode = PackageInfoCompat.getLongVersionCode(getPackageManager().getPackageInfo(getPackageName(), 0));
            Sigma.Companion.init(AppUpdateManagerFactory.create(this)).startUpdate(this, versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            errorHandler.getValue().recordException(e);
        }
    }

    /**
     * Each tab is matched by type. A later fragment of the same type replaces the earlier
     * reference, and tabs of other types are ignored. The map fragment is referenced separately in
     * onCreate.
     */
    private void setupWeakReferences(List<MainTabListener> tabListenerList) {
        for (MainTabListener listener : tabListenerList) {
            if (listener instanceof BookmarkedPropertiesFragment) {
                mBookmarkedPropertiesFragmentRef = new WeakReference<>((BookmarkedPropertiesFragment) listener);
            } else if (listener instanceof DiscoverFragment) {
                mDiscoverFragmentRef = new WeakReference<>((DiscoverFragment) listener);
            } else if (listener instanceof MainListFragment) {
                mMainListFragmentRef = new WeakReference<>((MainListFragment) listener);
            }
        }
    }

    /**
     * Method responsible to Toggle between a map view and a list one
     *
     * @return the current state
     */
    private boolean toggleMapView() {
        // Runs with the old mode, before the flip below; adaptFab's argument reads that way.
        adaptFab(isMapVisible);

        isMapVisible = !isMapVisible;
        fragmentStatePagerAdapter.setInMapViewMode(isMapVisible);
        String screenSource = isMapVisible ? "mapScreen" : "listScreen";
        AnalyticsManager.getInstance().switchResultsVisualizationMode(screenSource);

        // Invalidating the menu makes onPrepareOptionsMenu swap the toggle's icon and label to the
        // new mode.
        supportInvalidateOptionsMenu();

        reloadTabLayout();

        return isMapVisible;
    }

    private void toggleOfflineBanner(boolean isOnline) {
        // The banner changes 3 seconds after the report. Each report posts its own runnable, so
        // quick on/off changes are applied in order, each after its own delay.
        mOfflineBanner.postDelayed(() -> {
            setOfflineBannerVisible(isOnline);
        }, 3000);
    }

    private void trackCampaignWithUri(Uri uri) {
        // Lets Adjust attribute app opens from deep links to their campaigns.
        if (uri != null && uri.toString().contains("listings://")) {
            Adjust.appWillOpenUrl(uri, this);
        }
    }

    /**
     * Selecting the item runs the navigation listener, which was given the view pager, so the
     * pager moves to the search tab.
     */
    public void moveToResultPage(){
        bottomNavigationView.setSelectedItemId(R.id.itemSearch);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches both login helpers before the request-code dispatch below, so
        // Facebook and Google can finish their own flows.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        mGoogleLoginTask.onActivityResult(requestCode, resultCode, data);

        if (requestCode == NpsActivity.REQUEST_CODE_NPS_ACTIVITY && resultCode == RESULT_OK) {
            Nps mNps = data.getParcelableExtra("NPSObjectKey");
            new NpsManager().send(mNps);
        } else if (requestCode == Constants.REQUEST_AC_PROPERTY_DETAILS && resultCode == RESULT_OK) {
            if (data.hasExtra("extra_property")) {
                Property property = data.getParcelableExtra("extra_property");

                if (data.hasExtra("actionBookmark")
                        || data.hasExtra("actionSendLead")) {
                    // True only when the details screen reports a bookmark. A lead-only result
                    // still updates the list with false; for example actionSendLead alone gives
                    // updateFavoriteState(property, false).
                    boolean isBookmarkedOrLead = false;

                    if (data.getBooleanExtra("actionBookmark", false)) {
                        isBookmarkedOrLead = true;

                        // The list is only updated while it is the visible mode; the
                        // saved-properties tab is toggled either way.
                        if (!isMapVisible && mMainListFragmentRef.get() != null) {
                            mMainListFragmentRef.get().updateBookmark(property);
                        }

                        if (mBookmarkedPropertiesFragmentRef.get() != null) {
                            mBookmarkedPropertiesFragmentRef.get().toggleFavorite(property);
                        }

                    }

                    if (!isMapVisible && mMainListFragmentRef.get() != null) {
                        mMainListFragmentRef.get().updateFavoriteState(property, isBookmarkedOrLead);
                    }
                }
            }
        } else if (requestCode == Constants.REQUEST_AC_FILTER && resultCode == RESULT_OK) {
            refreshPropertiesList();
        } else if (requestCode == Constants.REQUEST_OPEN_ACCOUNT && resultCode == Constants.RESULT_USER_LOGOUT) {
            onLogoutClicked();
        } else if (requestCode == Constants.REQUEST_OPEN_ACCOUNT && resultCode == RESULT_OK) {
            if (mBookmarkedPropertiesFragmentRef.get() != null) {
                mBookmarkedPropertiesFragmentRef.get().loadFavorites();
            }
        } else if (requestCode == 9 && resultCode == RESULT_OK && data != null) {
            Credential credential = data.getParcelableExtra("com.google.android.gms.credentials.Credential");
            if (credential != null) {
                onCredentialRetrieved(credential);
            }
        } else if (requestCode == Constants.REQUEST_OPEN_LOGIN && resultCode == RESULT_OK) {
            handleLoginResult(data);
        }
    }

    @Override
    public void onBackPressed() {
        // If map is opened, return to list
        MainMapFragment mainMapFragment = mMainMapFragmentRef.get();
        // The map fragment gets the back press first; only when it does not consume it does the
        // activity switch back to the list.
        if (isMapVisible && mainMapFragment != null) {
            if (!mainMapFragment.onBackPressed()) {
                toggleMapView();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The campaign is tracked from the launch intent's data before any other setup.
        trackCampaignWithUri(getIntent().getData());

        FirebaseInstanceId.getInstance()
                .getInstanceId()
                .addOnSuccessListener(this, instanceIdResult -> Log.e("FirebaseInstanIdToken", "Instance id token received"));

        // Window features have to be requested before setContentView; a failure here is swallowed
        // and the activity continues without content transitions.
        try {
            supportRequestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        } catch (Exception e) {
        }

        setContentView(R.layout.main_layout);

        setupDeepLink();

        // The tab list is built from mDeepLink, so setupDeepLink must have run above.
        List<MainTabListener> tabListenerList = MainTabFragmentFactory.createTabListeners(mDeepLink);

        // The map fragment is created here rather than by the factory, and only a weak reference
        // is kept in this activity.
        mMainMapFragmentRef = new WeakReference<>(new MainMapFragment());
        fragmentStatePagerAdapter.setMapTabListenerInstance(mMainMapFragmentRef.get());
        fragmentStatePagerAdapter.setInMapViewMode(isMapVisible);
        fragmentStatePagerAdapter
                .setConfiguration(new MainTabFragmentStatePager.Configuration(tabListenerList));

        setupWeakReferences(tabListenerList);

        prefs = VivaApplication.getInstance().getSystemPreferences();

        bind();

        setSupportActionBar(mToolbar);

        // The restored map mode only affects later reads of isMapVisible; the adapter was
        // configured above from the field's earlier value.
        if (savedInstanceState != null) {
            pendingLeadEvent = savedInstanceState.getParcelable(SAVE_INSTANCE_PENDING_LEAD);
            isMapVisible = savedInstanceState.getBoolean(SAVE_INSTANCE_MAP_VISIBLE);
        }

        AlphaAnimation inAnim = new AlphaAnimation(0.0f, 1.0f);
        inAnim.setDuration(300);
        AlphaAnimation outAnim = new AlphaAnimation(1.0f, 0.0f);
        outAnim.setDuration(300);
        mOfflineBanner.setInAnimation(inAnim);
        mOfflineBanner.setOutAnimation(outAnim);
        mOfflineBanner.setFlipInterval(3000);

        // Keeps two pages on each side of the current one alive, so the tab fragments behind the
        // weak references stay attached while nearby.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(fragmentStatePagerAdapter);
        // Three page-change listeners are attached. They keep the adapter, the bottom bar
        // selection and the options menu in step with the current page.
        mViewPager.addOnPageChangeListener(fragmentStatePagerAdapter);
        mViewPager.addOnPageChangeListener(new BottomNavigationViewPageChangeListener(bottomNavigationView));
        mViewPager.addOnPageChangeListener(new MainOptionMenuValidationListener(this));
        bottomNavigationView.setOnNavigationItemSelectedListener(new MainBottomNavigationListener(mViewPager, mFab, mToolbar));

        getSupportActionBar().setTitle(R.string.main_tab_search);

        // Needs the bottom navigation view bound above, since the favourites destination selects
        // one of its items.
        checkIfHasDeepLinkAction();
        sendEmailHashToAjustIfNecessary();
        new TokenMigration().migrateUserToken(this, mSourceScreen);

        // Smart lock only starts after onboarding, for launches that are not deep links, and when
        // no user is logged in.
        if (prefs.hasFinishedOnboarding() && !fromDeepLinking() && !VivaApplication.getInstance().getUserController().isUserLogged()) {
            smartLockLogin();
        }

        // Both login helpers exist before the first onActivityResult and before the user can
        // confirm a smart-lock dialog.
        mGoogleLoginTask = new GoogleLoginTask(this, Constants.RESULT_CODE_MAIN_GOOGLE_LOGIN, this);
        callbackManager = CallbackManager.Factory.create();

        setupVersionUpdaterCheckout();

        // Login observables
        loginViewModel.getValue().getState().observe(this, (state) -> handleLoginState(state));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_activity, menu);

        // The label names the mode the toggle switches to: the map shows "see list", the list
        // shows "see map".
        int labelRes = isMapVisible ? R.string.label_see_list : R.string.label_see_map;
        menu.findItem(R.id.action_toggle_map).setTitle(labelRes);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Starts the lead flow for the received event.
     */
    public void onEvent(ExecuteLeadAnimatedEvent event) {
        performLeadFlow(event);
    }

    /**
     * Event to change tab and jump to result page
     */
    public void onEventMainThread(OpenResultsList openResultsList) {
        bottomNavigationView.setSelectedItemId(R.id.itemSearch);
    }

    @Override
    public void onFilterClicked(String origin) {
        openFilter(origin);
    }

    @Override
    public void onHidePropertyInfoCard() {
        ViewPropertyAnimatorCompat viewPropertyAnimatorCompat = ViewCompat.animate(mFab);
        viewPropertyAnimatorCompat.y(mFabInitialY - Utils.dpToPx(this, 95)).start();
    }

    @Override
    public void onListClicked() {
        toggleMapView();
    }

    @Override
    public void onLogoutClicked() {
        // Notify sub elements that from now user is logged out
        if (mBookmarkedPropertiesFragmentRef.get() != null) {
            mBookmarkedPropertiesFragmentRef.get().onLogoutClicked();
        }

        if (mDiscoverFragmentRef.get() != null) {
            mDiscoverFragmentRef.get().onLogoutClicked();
        }
    }

    @Override
    public void onNegativeButton() {
        VivaApplication.getInstance().getSystemPreferences().setNpsResponded();
        AnalyticsManager.getInstance().npsDismiss();
    }

    @Override
    public void onNetworkStateChanged(boolean mNetworkState) {
        toggleOfflineBanner(mNetworkState);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        setIntent(intent);

        if (intent.getData() != null && intent.getData().toString().contains("listings")
                && intent.getData().toString().contains("result")) {
            VivaApplication.getInstance().getAnalyticsManager().openNotification();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_toggle_map:
                // The pager is rebuilt first, then the mode flipped; toggleMapView rebuilds it
                // again for the new mode.
                backToDiscover();
                toggleMapView();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with registerSticky in onResume, so bus events reach this activity only while
        // resumed. Sticky events posted while paused are delivered on the next resume.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Scores at or above the threshold are sent right away and followed by the rate-app dialog.
     * Lower scores go to NpsActivity, whose OK result is sent from onActivityResult. The survey is
     * marked answered in both cases.
     */
    @Override
    public void onPositiveButton(Nps nps) {

        int threshold = rateAppThresholdScore.value();

        if (nps.getScore() >= threshold) {
            new NpsManager().send(nps);
            new RateAppDialogFragment().show(getSupportFragmentManager(), "rateAppDialog");
        } else {
            Intent intent = new Intent(this, NpsActivity.class);
            intent.putExtra("NPSObjectKey", nps);
            startActivityForResult(intent, NpsActivity.REQUEST_CODE_NPS_ACTIVITY);
        }

        VivaApplication.getInstance().getSystemPreferences().setNpsResponded();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Item 0 is the map toggle from menu_main_activity. It is shown only on the page at the
        // adapter's map position, and its icon and title follow isMapVisible.
        if (isMapVisible) {
            menu.getItem(0).setIcon(R.drawable.ic_menu_list);
            menu.getItem(0).setTitle(R.string.label_see_list);
        } else {
            menu.getItem(0).setIcon(R.drawable.ic_menu_map);
            menu.getItem(0).setTitle(R.string.label_see_map);
        }
        menu.getItem(0).setVisible(mViewPager != null && mViewPager.getCurrentItem() == MainTabFragmentStatePager.getMAP_POSITION());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the toggle for the current page and mode before events start arriving.
        supportInvalidateOptionsMenu();
        EventBus.getDefault().registerSticky(this);

        // Replays a lead restored from saved state once the activity is visible again.
        if (pendingLeadEvent != null) {
            performLeadFlow(pendingLeadEvent);
        }
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();

        // The tag lookup finds a survey dialog already restored by the fragment manager, so
        // recreation does not stack a second one.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("npsDialogFragment");

        if (VivaApplication.getInstance().getSystemPreferences().isNpsAvailable() && fragment == null) {
            NpsDialogFragment.newInstance()
                    .show(getSupportFragmentManager(), "npsDialogFragment");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        savedInstanceState.putParcelable(SAVE_INSTANCE_PENDING_LEAD, pendingLeadEvent);
        savedInstanceState.putBoolean(SAVE_INSTANCE_MAP_VISIBLE, isMapVisible);
    }

    @Override
    public void onShowPropertyInfoCard() {
        ViewPropertyAnimatorCompat viewPropertyAnimatorCompat = ViewCompat.animate(mFab);
        viewPropertyAnimatorCompat.y(mFabInitialY - Utils.dpToPx(this, 160)).start();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Before Android Q a connectivity broadcast receiver is used, seeded with the current
        // state. From Q on, a default-network callback reports changes instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            mNetworkReceiver = new NetworkReceiver(this);
            toggleOfflineBanner(Util.isOnline(this));

            final IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mNetworkReceiver, intentFilter);
        } else {
            appNetworkCallback =
                    new AppNetworkCallback((isOnline) -> toggleOfflineBanner(isOnline));

            ConnectivityManager connectivityManager = getConnectivityManager();
            if (connectivityManager != null) {
                connectivityManager.registerDefaultNetworkCallback(appNetworkCallback);
            }
        }
    }

    @Override
    public void onStop() {
        // Unregisters whichever listener onStart registered, before calling super.
        if (mNetworkReceiver != null) {
            unregisterReceiver(mNetworkReceiver);
        }

        if (appNetworkCallback != null) {
            ConnectivityManager connectivityManager = getConnectivityManager();
            if (connectivityManager != null) {
                connectivityManager.unregisterNetworkCallback(appNetworkCallback);
            }
        }
        super.onStop();
    }

    @Override
    public void requestGoogleError(ApiException e) {
        errorHandler.getValue().recordException(e);
    }

    @Override
    public void requestGoogleSuccess(GoogleSignInAccount account) {
        if (account.getIdToken() != null && account.getEmail() != null) {
            loginViewModel.getValue().loginWithGoogle(account.getIdToken(), account.getEmail());
        }
    }

    /**
     * Asks the credentials API for a saved password login or Facebook account, on a client
     * connected just for this request. A returned credential goes to onCredentialRetrieved. A
     * status that needs user input goes to resolveResult with request code 9, which
     * onActivityResult handles.
     */
    public void smartLockLogin() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {

                    }

                    @Override
                    public void onConnectionSuspended(int i) {

                    }
                })
                .addApi(Auth.CREDENTIALS_API)
                .build();

        mGoogleApiClient.connect();

        CredentialRequest.Builder builder = new CredentialRequest.Builder();
        builder.setPasswordLoginSupported(true);
        builder.setAccountTypes("https://www.facebook.com");
        mCredentialRequest = builder.build();

        Auth.CredentialsApi.request(mGoogleApiClient, mCredentialRequest).setResultCallback(
                new ResultCallback<CredentialRequestResult>() {
                    @Override
                    public void onResult(CredentialRequestResult credentialRequestResult) {
                        final Status status = credentialRequestResult.getStatus();
                        if (credentialRequestResult.getStatus().isSuccess()) {
                            final Credential credential = credentialRequestResult.getCredential();

                            try {
                                // A RetrofitError from starting the email login is recorded, so
                                // the credential callback can still disconnect the client.
                                onCredentialRetrieved(credential);
                            } catch (RetrofitError retrofitError) {
                                errorHandler.getValue().recordException(retrofitError);
                            }

                        } else if (status.getStatusCode() == 6) {
                            // Status needs a resolution from the user
                            resolveResult(status, 9);
                        }
                        // Disconnects once the result was handled, whatever the outcome.
                        mGoogleApiClient.disconnect();
                    }
                });
    }

    /**
     * Removing the sticky event first keeps the next registerSticky from delivering it again. The
     * location gets coordinates only when both latitude and longitude are present. A new
     * PropertyFilter replaces the saved filter outright instead of merging with it, and all tabs
     * then search with it.
     */
    public void onEvent(DeepLinkedFilter deepLinkedFilter) {
        EventBus.getDefault().removeStickyEvent(deepLinkedFilter);

        SearchLocation searchLocation = new SearchLocation();
        searchLocation.setName(deepLinkedFilter.locationName());
        searchLocation.setLocationId(deepLinkedFilter.getLocationId());

        boolean isLocationInformationAvailable = deepLinkedFilter.getLatitude() != null
                & deepLinkedFilter.getLongitude() != null;

        if (isLocationInformationAvailable) {
            searchLocation.setLatitude(deepLinkedFilter.getLatitude());
            searchLocation.setLongitude(deepLinkedFilter.getLongitude());
        }

        VivaApplication.getInstance().getSystemPreferences().saveLastLocation(searchLocation);

        PropertyFilter propertyFilter = new PropertyFilter();
        propertyFilter.setBusinessId(deepLinkedFilter.getBussiness());
        propertyFilter.setDevelopmentUnit(deepLinkedFilter.isDevelopment());

        if (deepLinkedFilter.getPropertyTypeId() != null) {
            propertyFilter.setUnityTypeIds(UnityTypeUtil.splitUnityTypeIds(
                    deepLinkedFilter.getPropertyTypeId()));
        }

        propertyFilter.setBathrooms(deepLinkedFilter.getBathroomsFrom());
        propertyFilter.setGarages(deepLinkedFilter.getGaragesFrom());
        propertyFilter.setRooms(deepLinkedFilter.getRoomsFrom());
        propertyFilter.setInitialPrice(deepLinkedFilter.getInitialPrice());
        propertyFilter.setFinalPrice(deepLinkedFilter.getFinalPrice());
        propertyFilter.setInitialArea(deepLinkedFilter.getAreaFrom());
        propertyFilter.setFinalArea(deepLinkedFilter.getAreaUpTo());

        VivaApplication.getInstance().getSystemPreferences().saveCurrentFilter(propertyFilter);

        refreshPropertiesList();
    }

    @Deprecated
    public void onEventMainThread(PropertySavedEvent propertySavedEvent) {
        if (mMainListFragmentRef.get() != null) {
            mMainListFragmentRef.get().onPropertySaved(propertySavedEvent);
        }

        if (mBookmarkedPropertiesFragmentRef.get() != null) {
            mBookmarkedPropertiesFragmentRef.get().onPropertySaved(propertySavedEvent);
        }
    }

    @Deprecated
    public void onEventMainThread(PropertyRemovedEvent propertyRemovedEvent) {
        // The sticky removal stops the next registerSticky from handling this removal a second
        // time.
        EventBus.getDefault().removeStickyEvent(propertyRemovedEvent);

        if (mMainListFragmentRef.get() != null) {
            mMainListFragmentRef.get().onPropertyRemoved(propertyRemovedEvent);
        }

        if (mBookmarkedPropertiesFragmentRef.get() != null) {
            mBookmarkedPropertiesFragmentRef.get().onPropertyRemoved(propertyRemovedEvent);
        }
    }

    /**
     * A failed deep-linked filter still refreshes the tabs, using the location and filter already
     * saved.
     */
    public void onEvent(DeepLinkedFilterErrorEvent filterErrorEvent) {
        EventBus.getDefault().removeStickyEvent(filterErrorEvent);
        refreshPropertiesList();
    }

    /**
     * The pager position picks the share source: 0, 1 and 2 map to the list, saved and contacted
     * lists. Any other position sends an empty source. Nothing is shared while the activity is
     * finishing.
     */
    public void onEvent(ShareMessagePreparedEvent event) {
        if (!isFinishing()) {
            int position = mViewPager.getCurrentItem();
            String screenSource = "";

            switch (position) {
                case 0:
                    screenSource = "listScreen";
                    break;
                case 1:
                    screenSource = "savedPropList";
                    break;
                case 2:
                    screenSource = "contactedList";
                    break;
            }

            GUIUtils.launchShareIntent(this, event, "listScreen", screenSource);
        }
    }

    @Override
    public String getScreenName() {
        return "homeScreen";
    }

    public void loginGoogleError(Throwable e) {

    }

    public void loginGoogleSuccess(User user) {

    }

}
