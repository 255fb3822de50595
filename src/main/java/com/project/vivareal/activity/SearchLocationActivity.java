/*
 * Lets the user type a location and returns the suggestion they pick to the calling screen. The
 * activity registers on the default EventBus in onCreate and unregisters in onDestroy. Each
 * SearchCriteriaEvent with a long enough criteria cancels the pending callback and clears the
 * list. It then asks LocationService for autocomplete suggestions. The reply either fills the
 * grouped result view or shows an error header. Tapping a suggestion ends the activity with
 * RESULT_OK and the chosen SearchLocation in EXTRA_RESULT_LOCATION.
 */
package com.project.vivareal.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.project.vivareal.VivaApplication;
import com.project.vivareal.core.net.callbacks.CancelableCallback;
import com.project.vivareal.core.net.responses.SearchLocationResult;
import com.project.vivareal.core.net.services.LocationService;
import com.project.vivareal.core.ui.activities.TrackableActionBarActivity;
import com.project.vivareal.core.ui.views.SearchLocationView;
import com.project.vivareal.pojos.SearchLocation;
import com.project.vivareal.pojos.SearchLocationList;
import com.project.vivareal.propertyDetails.R;
import com.project.vivareal.util.events.SearchCriteriaEvent;
import com.project.vivareal.view.SearchLocationTextWatcher;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.RetrofitError;

public class SearchLocationActivity extends TrackableActionBarActivity {

    /**
     * Criteria shorter than this are ignored by onEvent. For example "ab" (2 chars) starts no
     * search, while "abc" does.
     */
    private static final int DEFAULT_MIN_CRITERIA_LENGHT = 3;
    public static final int REQUEST_CODE_SEARCH_LOCATION = 0xBABA;
    public static final String EXTRA_RESULT_LOCATION = "extra_result_location";
    private LocationService locationService;
    private ProgressBar loadingBar;
    private EditText criteriaEditText;
    private SearchLocationView searchResult;
    private TextView mEmptySearchHeader;
    /**
     * Holds only the callback of the latest request. performNewSearch overwrites it, so onEvent
     * must cancel the old one before that happens, or its reference is lost.
     */
    private CancelableCallback<SearchLocationResult> callback;
    private View emptyStateImage;
    private View welcomeLayout;

    private void bind() {
        criteriaEditText = (EditText) findViewById(R.id.filter_location_edittext);
        searchResult = (SearchLocationView) findViewById(R.id.search_result);
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        mEmptySearchHeader = (TextView) findViewById(R.id.empty_autocomplete);
        emptyStateImage = findViewById(R.id.icon);
        welcomeLayout = findViewById(R.id.welcome_layout);
    }

    /**
     * Hides the spinner and reuses the empty-results header as the error message. A NETWORK kind
     * gets the connectivity text and every other kind gets the generic loading error.
     */
    private void dealWithError(RetrofitError retrofitError) {
        hideLoading();

        int errorMessage;
        if (retrofitError.getKind() == RetrofitError.Kind.NETWORK) {
            errorMessage = com.project.vivareal.R.string.label_connectivity_out;
        } else {
            errorMessage = com.project.vivareal.R.string.generic_error_loading_search;
        }

        mEmptySearchHeader.setText(errorMessage);
        mEmptySearchHeader.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingBar.setVisibility(View.GONE);
    }

    /**
     * Builds a fresh callback for this criteria and stores it in the field so the next event can
     * cancel it. The request asks for up to 30 suggestions and runs asynchronously, so the spinner
     * is shown right after the call is made.
     */
    private void performNewSearch(final SearchCriteriaEvent event) {
        callback = new CancelableCallback<SearchLocationResult>() {
            @Override
            public void onError(RetrofitError retrofitError) {
                dealWithError(retrofitError);
            }

            @Override
            public void onSuccess(SearchLocationResult result) {
                updateSearchResults(result.getLocations());
            }
        };

        locationService.getAutocompleteSuggestions(event.getCriteria(), 30, callback);
        showLoading();
    }

    /**
     * Packs the chosen location into the result intent and finishes, handing control back to
     * whoever started this screen with REQUEST_CODE_SEARCH_LOCATION.
     */
    private void returnResultWith(SearchLocation location) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_RESULT_LOCATION, location);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void setupViews() {
        criteriaEditText.addTextChangedListener(new SearchLocationTextWatcher());

        searchResult.setOnItemClickListener(location -> returnResultWith(location));
    }

    private void showLoading() {
        mEmptySearchHeader.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the list from scratch on each reply. Groups are sorted by the view's max-score rule
     * and added expanded, each with a "show more" label made of the show_more text, two spaces and
     * the group's plural name. An empty list shows the no-results header and a non-empty one hides
     * it.
     */
    private void updateSearchResults(List<SearchLocationList> suggestions) {
        hideLoading();
        searchResult.clear();

        searchResult.sortLocationsMaxScore(suggestions);

        for (SearchLocationList suggestion : suggestions) {
            String groupName = suggestion.getGroupName(this);
            String showMoreLabel = getString(com.project.vivareal.R.string.show_more) + "  " + suggestion.getGroupNamePlural(this);
            searchResult.addGroupsExpanded(groupName, suggestion.getLocationList(), showMoreLabel);
        }

        if (suggestions.size() == 0) {
            mEmptySearchHeader.setText(Html.fromHtml(getString(com.project.vivareal.R.string.no_search_results_found)));
            mEmptySearchHeader.setVisibility(View.VISIBLE);
        } else {
            mEmptySearchHeader.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before the views exist means an event arriving early would reach onEvent
        // with unbound fields, so setContentView and bind follow right away.
        EventBus.getDefault().register(this);

        setContentView(com.project.vivareal.R.layout.search_location_layout);

        bind();
        getSupportActionBar().hide();
        setupViews();
        locationService = VivaApplication.getInstance().getGlueApiRestAdapter().create(LocationService.class);
        // Only the text is set here. The header stays hidden or shown as the layout defines until
        // a reply or error changes its visibility.
        mEmptySearchHeader.setText(Html.fromHtml(getString(com.project.vivareal.R.string.no_search_results_found)));
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Receives criteria events from the default EventBus on every change that reaches the bus.
     * Below the minimum length nothing happens, so an earlier request and its results stay in
     * place.
     */
    public void onEvent(final SearchCriteriaEvent event) {
        if (event.getCriteria().length() >= DEFAULT_MIN_CRITERIA_LENGHT) {
            emptyStateImage.setVisibility(View.GONE);
            if (callback != null) {
                callback.cancel();
            }

            if (searchResult != null) {
                searchResult.clear();
            }

            performNewSearch(event);
        }
    }

    /**
     * Dismisses the welcome panel and moves the user straight into typing. SHOW_IMPLICIT asks the
     * system to show the soft keyboard for the focused field.
     */
    public void onNextClicked(View view) {
        welcomeLayout.setVisibility(View.GONE);
        criteriaEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(criteriaEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public String getScreenName() {
        return "onboardingLocationSelection";
    }
}
