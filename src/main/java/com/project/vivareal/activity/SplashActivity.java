/*
 * Startup router that decides which screen opens first. It finishes itself when Google Play
 * services are missing and the error dialog is dismissed. Push-message extras go through Router,
 * and a property saved by the instant app opens its detail screens. Otherwise it waits for
 * SplashViewModel to emit StateProceed. Then it opens home when onboarding is done or a deep link
 * is present, or else onboarding or default filters per a remote toggle. Collaborators are Koin
 * lazies, resolved on first getValue.
 */
package com.project.vivareal.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.adjust.sdk.Adjust;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.jalderex.core.domain.entity.filters.FilterParams;
import com.jalderex.core.domain.interactor.filters.SaveFilterParamsInteractor;
import com.project.vivareal.VivaApplication;
import com.project.vivareal.core.common.RemoteConfigContract;
import com.project.vivareal.core.common.SystemPreferences;
import com.project.vivareal.core.net.services.SaveLocationService;
import com.project.vivareal.pojos.Property;
import com.project.vivareal.util.MainActivityIntentCreator;
import com.project.vivareal.util.deeplinking.Router;

import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class SplashActivity extends AppCompatActivity {

    private Lazy<SystemPreferences> systemPreferencesLazy = KoinJavaComponent.inject(SystemPreferences.class);
    private Lazy<SplashViewModel> viewModel = KoinJavaComponent.inject(SplashViewModel.class);
    private Lazy<SaveFilterParamsInteractor> saveFilterParamsInteractorLazy = KoinJavaComponent.inject(SaveFilterParamsInteractor.class);
    private Lazy<RemoteConfigContract> remoteConfigLazy = KoinJavaComponent.inject(RemoteConfigContract.class);

    private void onErrorDialogDismissed(DialogInterface dialog) {
        finish();
    }

    private void handleViewState(SplashViewState viewState) {
        if (viewState instanceof SplashViewState.StateProceed) {
            proceedToNextScreen(systemPreferencesLazy.getValue());
        }
    }

    /**
     * A deep link counts only when the current intent carries a non-empty "extra_deep_action"
     * string. No extras at all means false.
     */
    private boolean fromDeepLinking() {
        if (getIntent().getExtras() != null) {
            return !TextUtils.isEmpty(getIntent().getExtras().getString("extra_deep_action"));
        }

        return false;
    }

    /**
     * Treats the launch as coming from a push when any extra key is "google.message_id" or
     * "collapse_key". This guarantees extras are non-null for the loop in onCreate.
     */
    private boolean isUserFromPushMessage() {
        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                if (key.equals("google.message_id") || key.equals("collapse_key")) {
                    return true;
                }
            }
        }
        return false;
    }

    private void performOnboarding() {
        Intent intent = new Intent(this, OnboardingActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Forwards all launch extras to the main screen intent, so deep-link data such as
     * "extra_deep_action" reaches it.
     */
    private void proceedToHome() {
        Intent intent = MainActivityIntentCreator.create(this);

        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }

        startActivity(intent);
        finish();
    }

    /**
     * The filters-migrated flag is set on both non-home branches, before either onboarding or the
     * default-filter path runs.
     */
    private void proceedToNextScreen(SystemPreferences preferences) {
        if (preferences.hasFinishedOnboarding() || fromDeepLinking()) {
            proceedToHome();
        } else {
            VivaApplication.getInstance().getSystemPreferences().setFiltersMigrated();
            if (remoteConfigLazy.getValue().getToggle("onboarding_enabled")) {
                performOnboarding();
            } else {
                skipOnboardingWithDefaultFilters();
            }
        }
    }

    /**
     * Saves the default filter rule, marks the onboarding as finished and opens the main screen.
     */
    private void skipOnboardingWithDefaultFilters() {
        // Starts from a fresh FilterParams so the saved params differ from defaults only by the
        // view model's default filter rule.
        FilterParams.Builder paramsBuilder = new FilterParams.Builder(new FilterParams());
        paramsBuilder.withFilterRule(viewModel.getValue().getDefaultFilterRule());
        saveFilterParamsInteractorLazy.getValue().execute(paramsBuilder.build());
        VivaApplication.getInstance().getSystemPreferences().setFinishedOnboarding();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    public boolean isFromPdpInstantApp() {
        return VivaApplication.getInstance().getSystemPreferences().getInstantAppPdpProperty() != null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a SUCCESS result, the dialog is made non-cancelable, and its dismissal finishes
        // the activity, so no other startup path runs.
        int response = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

        if (response != ConnectionResult.SUCCESS) {
            Dialog d = GooglePlayServicesUtil.getErrorDialog(response, this, 0);
            d.setCancelable(false);
            d.setOnDismissListener(dialog -> onErrorDialogDismissed(dialog));
            d.show();
        } else {
            SystemPreferences systemPreferences = ((VivaApplication) getApplication()).getSystemPreferences();
            // A zero open count marks a first launch. Only then is the first installed version
            // recorded, with the value 18642.
            if (systemPreferences.getTimesOpened() == 0) {
                systemPreferences.setFirstVersionInstalled(18642);
            }

            // Push handling takes priority over the instant-app property and the view model. Every
            // extra is copied as a string into the map Router consumes, and the splash finishes
            // without observing state.
            if (isUserFromPushMessage()) {
                Map<String, String> data = new HashMap<>();

                for (String key : getIntent().getExtras().keySet()) {
                    String value = getIntent().getStringExtra(key);
                    data.put(key, value);
                }

                new Router(this).route(data);
                finish();

                return;
            }

            if (isFromPdpInstantApp()) {
                Property pdp = VivaApplication.getInstance().getSystemPreferences().getInstantAppPdpProperty();
                // Opens the property saved by the instant app, then clears it
                Intent[] intents = new Router(this).buildPdpIntents(pdp.getPropertyId(), pdp.isDevelopmentUnit());
                startActivities(intents);
                VivaApplication.getInstance().getSystemPreferences().clearInstantAppPdpLastProperty();

                SaveLocationService.startActionSaveFromProperty(this, pdp);
                finish();

                return;
            }

            // Observing is tied to this activity's lifecycle. start() is called after observe so
            // that a StateProceed it produces is delivered to handleViewState.
            viewModel.getValue().getState().observe(this, viewState -> handleViewState(viewState));
            viewModel.getValue().start();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes fromDeepLinking and proceedToHome read the newest
        // launch extras rather than the first ones.
        setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause to the Adjust SDK, paired with Adjust.onResume in onResume, so its
        // session tracking follows this screen.
        Adjust.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Adjust.onResume();
    }

}
