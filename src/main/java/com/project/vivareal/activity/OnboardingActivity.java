/*
 * Hosts the onboarding flow: on first creation it adds the welcome fragment to large_container,
 * then reacts to OnboardingDoneEvent from EventBus. An event that is not the last step swaps in
 * the location fragment on the back stack. The last step launches the main screen and
 * ListingLoadingActivity on top of it, reports the saved filter to analytics and finishes. Events
 * are received only between onStart and onStop. The back view's visibility follows back-stack
 * changes, and back presses reach the current GenericFragment before the activity pops.
 */
package com.project.vivareal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.project.vivareal.R;
import com.project.vivareal.VivaApplication;
import com.project.vivareal.core.common.IAnalyticsManager;
import com.project.vivareal.core.common.SystemPreferences;
import com.project.vivareal.core.ui.activities.TrackableActionBarActivity;
import com.project.vivareal.core.ui.fragments.GenericFragment;
import com.project.vivareal.fragment.OnboardingLocationFragment;
import com.project.vivareal.fragment.OnboardingWelcomeFragment;
import com.project.vivareal.legacyAnalytics.AnalyticsManager;
import com.project.vivareal.pojos.PropertyFilter;
import com.project.vivareal.util.MainActivityIntentCreator;
import com.project.vivareal.util.events.DeeplinkLaunched;
import com.project.vivareal.util.events.OnboardingDoneEvent;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Locale;

public class OnboardingActivity extends TrackableActionBarActivity {

    /**
     * With an empty back stack the view is hidden but still takes up space. When the first
     * fragment listed is the location fragment it is removed from the layout entirely; otherwise
     * it is shown.
     */
    private void updateBackButtonVisibility(View backView) {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            backView.setVisibility(View.INVISIBLE);
        } else {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();

            if (fragments.size() > 0 && fragments.get(0) instanceof OnboardingLocationFragment) {
                backView.setVisibility(View.GONE);
            } else {
                backView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Routes the on-screen back view through onBackPressed so that the fragment hook runs too.
     */
    private void onBackButtonClicked(View view) {
        onBackPressed();
    }

    private void dispatchInfoToAnalytics() {
        SystemPreferences preferences = VivaApplication.getInstance().getSystemPreferences();
        PropertyFilter filter = preferences.loadCurrentFilter();

        // The business id "RENTA" maps to rent; any other id is reported as buy.
        String businessType = filter.getBusinessId().contentEquals("RENTA") ?
                "rent" :
                "buy";

        // An initial price of 1000 and a final price of 2000 give "1000 - 2000".
        String priceRange = filter.getInitialPrice() +
                " - " +
                filter.getFinalPrice();

        IAnalyticsManager analyticsManager = AnalyticsManager.getInstance();

        analyticsManager.onboardingDone(businessType, priceRange, "specific");
        analyticsManager.userAppliesFilter(filter, "onboarding",
                "", preferences.getSortParams(), 1, "onboarding");

    }

    @Override
    public void onBackPressed() {
        // Let the current fragment react to the back press before the activity handles it
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.large_container);

        // The fragment is only notified; super still runs afterwards, so the fragment cannot
        // cancel the back navigation.
        if (fragment instanceof GenericFragment) {
            ((GenericFragment) fragment).onBackPressed();
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the default locale for the whole process, which affects later locale-dependent
        // formatting everywhere, not just this screen.
        Locale.setDefault(new Locale("pt"));
        setContentView(R.layout.activity_onboarding);

        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, so adding another would duplicate it.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.large_container,
                    new OnboardingWelcomeFragment());
            transaction.commit();
        }

        View backView = findViewById(R.id.onboarding_back);
        // Visibility is updated only on back-stack changes; until the first change, the layout's
        // own visibility applies.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> updateBackButtonVisibility(backView));
        backView.setOnClickListener(this::onBackButtonClicked);
    }

    public void onEvent(OnboardingDoneEvent event) {
        if (!event.lastStep) {
            OnboardingLocationFragment nextFragment = new OnboardingLocationFragment();

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                    R.anim.slide_in_left, R.anim.slide_out_right);
            transaction.replace(R.id.large_container, nextFragment);
            // Pushing onto the back stack lets back return to the welcome fragment using the
            // reverse slide animations.
            transaction.addToBackStack(getClass().getName());
            transaction.commit();
        } else {
            // The main screen is started first and the loading screen on top of it, so when
            // ListingLoadingActivity finishes it returns to the main screen.
            startActivity(MainActivityIntentCreator.create(this));
            startActivity(new Intent(this, ListingLoadingActivity.class));
            dispatchInfoToAnalytics();

            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairing registration with onStart and unregistration with onStop means events posted
        // while the activity is stopped never reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    @Override
    public String getScreenName() {
        return "onboarding";
    }

    /**
     * A launched deep link ends onboarding without starting any other screen from here.
     */
    public void onEvent(DeeplinkLaunched event) {
        finish();
    }
}
