/*
 * Shows up to five suggested listings after onboarding. onCreate binds the views and subscribes
 * handleStates to the view model's state before asking for suggestions. If no last-search
 * locations are saved, it closes at once instead. When a fetched-listings state arrives,
 * onPropertyLoaded keeps a shuffled subset, fills in the button and message text, and flips the
 * view switcher away from the loading view. The next button hands the kept listings to the
 * similar-properties game screen, while close and every empty path simply finish.
 */
package com.project.vivareal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.project.vivareal.R;
import com.project.vivareal.VivaApplication;
import com.project.vivareal.core.common.GUIUtils;
import com.project.vivareal.core.ui.activities.TrackableActivity;
import com.project.vivareal.legacyAnalytics.AnalyticsManager;
import com.project.vivareal.pojos.Property;
import com.project.vivareal.viewmodel.onboarding.OnBoardingState;
import com.project.vivareal.viewmodel.onboarding.OnBoardingViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class ListingLoadingActivity extends TrackableActivity {

    private Button closeButton;
    private TextView mainMessageText;
    private Button nextButton;
    private ViewSwitcher mViewSwitcher;
    private View loading;
    /**
     * Holds the listings chosen in onPropertyLoaded, at most five; it starts empty so that
     * pressing next before any result arrives just finishes.
     */
    private ArrayList<Property> mProperties = new ArrayList<>();
    /**
     * Resolved lazily through Koin; the view model is first created when onCreate calls getValue.
     */
    private Lazy<OnBoardingViewModel> onBoardingViewModelLazy = KoinJavaComponent.inject(OnBoardingViewModel.class);

    @Override
    public String getScreenName() {
        return "listing-loading";
    }

    private void bind() {
        nextButton = findViewById(R.id.button_onboarding_next);
        loading = findViewById(R.id.loading);
        closeButton = findViewById(R.id.button_close);
        mainMessageText = findViewById(R.id.text_onboarding_result_main_message);
        mViewSwitcher = findViewById(R.id.viewswitcher_onboarding_result);
    }

    /**
     * Only finishes this activity; OnboardingActivity starts the main screen before this one, so
     * finishing reveals it.
     */
    private void goToMainActivity() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.listing_loading);

        bind();

        // Subscribing before calling getSuggestedProperties ensures the result state reaches
        // handleStates; the observer is bound to this activity's lifecycle.
        onBoardingViewModelLazy.getValue().getState().observe(this, this::handleStates);

        // Suggestions are requested only when at least one last-search location is saved;
        // otherwise the screen closes without fetching.
        if (!VivaApplication.getInstance().getSystemPreferences().getLastSearchLocations().isEmpty()) {
            onBoardingViewModelLazy.getValue().getSuggestedProperties();
        } else {
            goToMainActivity();
        }
    }

    public void onButtonListingLoadingCloseToHomeClicked(View view) {
        AnalyticsManager.getInstance().onboardingSkipSuggestions();
        goToMainActivity();
    }

    public void onButtonListingLoadingNextClicked(View view) {
        // Still empty when no usable result has arrived, so the game screen is never launched with
        // an empty list.
        if (mProperties.isEmpty()) {
            goToMainActivity();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("screenSource", "onboarding");
            bundle.putParcelableArrayList("propertyList", mProperties);

            GUIUtils.launchSimilarPropertiesGameActivity(this, bundle);

            finish();
        }
    }

    /**
     * Every state other than OnSuggestedListingsFetched is ignored.
     */
    private void handleStates(OnBoardingState onBoardingState) {
        if (onBoardingState instanceof OnBoardingState.OnSuggestedListingsFetched) {
            handleOnSuggestedListingsFetched((OnBoardingState.OnSuggestedListingsFetched) onBoardingState);
        }
    }

    private void handleOnSuggestedListingsFetched(OnBoardingState.OnSuggestedListingsFetched state) {
        onPropertyLoaded(state.getListings(), state.getPropertyCount().getListingsCount());
    }

    private void onPropertyLoaded(List<Property> properties, int propertyCount) {
        AnalyticsManager.getInstance().onboardingResults(propertyCount);

        // At least two listings are required. A single listing falls to the else branch and closes
        // the screen, the same as null or zero; only a non-null empty list is reported as zero
        // results.
        if (properties != null && properties.size() > 1) {
            // Shuffles the caller's list in place, then keeps the first five: 8 listings give a
            // random 5, while 3 listings are all kept.
            Collections.shuffle(properties);

            ArrayList<Property> list = new ArrayList<>();

            if (properties.size() > 5) {
                list.addAll(properties.subList(0, 5));
            } else {
                list.addAll(properties);
            }

            mProperties = list;

            nextButton.setText(getResources().getQuantityString(R.plurals.see_x_suggested_properties, mProperties.size(), mProperties.size()));

            // propertyCount is the total reported by the state and can exceed the kept list. For
            // example, a count of 42 with 5 kept fills the message with "42" and "5", while a
            // count of 7 uses the few-results text with only the kept size.
            if (propertyCount >= 10) {
                mainMessageText.setText(getString(R.string.onboarding_result_message, "" + propertyCount, "" + mProperties.size()));
            } else {
                mainMessageText.setText(getString(R.string.onboarding_few_results_message, "" + mProperties.size()));
            }

            mainMessageText.setVisibility(View.VISIBLE);

            nextButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);

            // Flips only while the loading view is showing, so a repeated state delivery does not
            // switch back to it.
            if (loading.getVisibility() == View.VISIBLE)
                mViewSwitcher.showNext();

        } else {
            if (properties != null && properties.size() == 0) {
                AnalyticsManager.getInstance().onboardingZeroResults();
            }

            goToMainActivity();
        }
    }
}
