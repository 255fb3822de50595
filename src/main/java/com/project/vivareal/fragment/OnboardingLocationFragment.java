/*
 * Onboarding step where the user types a place name and picks one from grouped suggestions. Text
 * changes are debounced by 300 ms. If the fragment is still live and the text has at least three
 * characters, the search goes to the shared FilterViewModel, whose LiveData state comes back
 * through handleState to either showLocations or showError. Picking a suggestion stores it in
 * system preferences, marks onboarding as finished and records it through the view model. The
 * screen is then replaced by the location permission step on Android M and above, or by the user
 * info step below that.
 */
package com.project.vivareal.fragment;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.project.vivareal.VivaApplication;
import com.project.vivareal.core.common.GUIUtils;
import com.project.vivareal.core.common.SystemPreferences;
import com.project.vivareal.core.enums.Screen;
import com.project.vivareal.core.net.callbacks.CancelableCallback;
import com.project.vivareal.core.net.responses.SearchLocationResult;
import com.project.vivareal.core.net.services.LocationService;
import com.project.vivareal.core.ui.views.SearchLocationView;
import com.project.vivareal.pojos.SearchLocation;
import com.project.vivareal.pojos.SearchLocationList;
import com.project.vivareal.propertyDetails.R;
import com.project.vivareal.viewmodel.filters.FilterState;
import com.project.vivareal.viewmodel.filters.FilterViewModel;

import java.util.List;

import kotlin.Lazy;

import org.koin.core.qualifier.StringQualifier;
import org.koin.java.KoinJavaComponent;

import retrofit.RestAdapter;
import retrofit.RetrofitError;

public class OnboardingLocationFragment extends Fragment implements TextWatcher {

    /**
     * Retrofit adapter injected under the named Koin qualifier; it is created on the first
     * getValue() call.
     */
    public Lazy<RestAdapter> restAdapter = KoinJavaComponent.inject(RestAdapter.class, new StringQualifier("GLUE_API_REST_ADAPTER"));
    public Lazy<FilterViewModel> filterViewModel = KoinJavaComponent.inject(FilterViewModel.class);

    public EditText searchEditText;
    public SearchLocationView searchResultsView;
    public LocationService locationService;
    public ProgressBar progressBar;
    public View hintView;
    public CancelableCallback<SearchLocationResult> searchCallback;
    public TextView emptyAutocompleteText;
    public View clearButton;

    /**
     * Only one pending timer exists at a time; each text change replaces it.
     */
    public CountDownTimer debounceTimer;

    public OnboardingLocationFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.project.vivareal.R.layout.fragment_onboarding_location, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        locationService = restAdapter.getValue().create(LocationService.class);

        bind(view);
        setupSearchResults();
        searchEditText.addTextChangedListener(this);
        // Set on the activity window, so it stays in effect for the whole activity. ADJUST_RESIZE
        // shrinks the window above the keyboard so the result list stays visible.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Focus must be on the field before showSoftInput can open the keyboard for it.
        searchEditText.requestFocus();
        imm.showSoftInput(searchEditText, 1);

        emptyAutocompleteText.setText(Html.fromHtml(getString(com.project.vivareal.R.string.no_search_results_found)));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registered here, after onViewCreated has bound the views that handleState touches. The
        // view lifecycle owner removes the observer when the view is destroyed.
        filterViewModel.getValue().getState().observe(getViewLifecycleOwner(), this::handleState);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (searchCallback != null) {
            searchCallback.cancel();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(final CharSequence text, int start, int before, int count) {
        // Cancelling the previous timer means only the last change in a quick burst fires; typing
        // "a", "ab" and "abc" within 300 ms runs onFinish once.
        if (debounceTimer != null) {
            debounceTimer.cancel();
        }

        // Interval equals duration, so onTick does no work and all the work happens in onFinish
        // after 300 ms.
        debounceTimer = new CountDownTimer(300, 300) {
            @Override
            public void onTick(long millisUntilFinished) {
                // no-op
            }

            @Override
            public void onFinish() {
                // The timer can outlive the screen, so it stops when the fragment is gone or
                // leaving, or the activity is finishing or changing configuration.
                if (OnboardingLocationFragment.this.getActivity() == null
                        || OnboardingLocationFragment.this.isRemoving()
                        || OnboardingLocationFragment.this.getActivity().isFinishing()
                        || OnboardingLocationFragment.this.isDetached()
                        || OnboardingLocationFragment.this.getActivity().isChangingConfigurations()) {
                    return;
                }

                // The clear button shows for any non-empty text and hides for empty text, so
                // clearing the field hides it after the debounce.
                if (clearButton != null) {
                    if (text.length() > 0) {
                        clearButton.setVisibility(View.VISIBLE);
                    } else {
                        clearButton.setVisibility(View.GONE);
                    }
                }

                // Below three characters no search runs and the results, hint and progress views
                // stay as they are; "ab" only updates the clear button.
                if (text.length() >= 3) {
                    if (searchCallback != null) {
                        searchCallback.cancel();
                    }

                    if (emptyAutocompleteText != null) {
                        emptyAutocompleteText.setVisibility(View.GONE);
                    }

                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    if (hintView != null) {
                        hintView.setVisibility(View.GONE);
                    }

                    if (searchResultsView != null) {
                        searchResultsView.setVisibility(View.VISIBLE);
                    }

                    // Results come back asynchronously through the state observed in
                    // onActivityCreated.
                    filterViewModel.getValue().searchLocations(text.toString());
                }
            }
        }.start();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * State types other than these two are ignored.
     */
    public final void handleState(FilterState filterState) {
        if (filterState instanceof FilterState.OnLocationsFounded) {
            List<SearchLocationList> searchLocationLists = ((FilterState.OnLocationsFounded) filterState).getLocations();
            showLocations(searchLocationLists);
            // Tracks against the field's current text, which may be longer than the searched text
            // if typing went on.
            filterViewModel.getValue().trackSuggestionsShown(Screen.ONBOARDING, searchEditText.getText().toString(), searchLocationLists);
        } else if (filterState instanceof FilterState.OnLocationsSearchError) {
            Throwable error = ((FilterState.OnLocationsSearchError) filterState).getError();
            showError(error);
        }
    }

    public final void bind(@NonNull View v) {
        searchEditText = (EditText) v.findViewById(R.id.filter_location_edittext);
        searchResultsView = (SearchLocationView) v.findViewById(R.id.search_result);
        progressBar = (ProgressBar) v.findViewById(com.project.vivareal.R.id.progress_bar);
        hintView = v.findViewById(com.project.vivareal.R.id.onboarding_location_hint_text);
        emptyAutocompleteText = (TextView) v.findViewById(R.id.empty_autocomplete);
        clearButton = v.findViewById(R.id.filter_location_clear);
        if (clearButton != null) {
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setText("") fires onTextChanged, which runs the debounce path again.
                    searchEditText.setText("");
                }
            });
        }
    }

    public final void setupSearchResults() {
        // Suggestion rows get no delete button.
        searchResultsView.setShowBtnDelete(false);

        searchResultsView.setOnItemClickListener(this::onLocationSelected);

        searchResultsView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Hides the keyboard as soon as the user starts dragging the list.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    GUIUtils.hideSoftKeyboard(getActivity());
                }
            }
        });
    }

    public void showLocations(List<SearchLocationList> sections) {

        progressBar.setVisibility(View.INVISIBLE);
        searchResultsView.clear();
        // Called before the loop so any ordering it applies comes before the groups are added.
        searchResultsView.sortLocationsMaxScore(sections);

        for (SearchLocationList slrs : sections) {

            String title = slrs.getGroupName(getContext());
            List<SearchLocation> locations = slrs.getLocationList();
            String buttonLabel = slrs.getGroupNamePlural(getContext());
            // Label is the "show more" string, one space, then the plural group name.
            String showMoreLabel = getString(com.project.vivareal.R.string.show_more) + " " + buttonLabel;

            searchResultsView.addGroupsExpanded(title, locations, showMoreLabel);
        }

        // An empty list shows the no-results message, parsed as HTML; otherwise the message is
        // hidden.
        if (sections.size() == 0) {
            emptyAutocompleteText.setText(Html.fromHtml(getString(com.project.vivareal.R.string.no_search_results_found)));
            emptyAutocompleteText.setVisibility(View.VISIBLE);
        } else {
            emptyAutocompleteText.setVisibility(View.GONE);
        }
    }

    public void showError(Throwable throwable) {
        searchResultsView.clear();
        progressBar.setVisibility(View.GONE);

        // A Retrofit error of kind NETWORK shows the connectivity message; any other throwable
        // shows the generic search error.
        int error = (throwable instanceof RetrofitError && ((RetrofitError) throwable).getKind() == RetrofitError.Kind.NETWORK) ? com.project.vivareal.R.string.label_connectivity_out : com.project.vivareal.R.string.generic_error_loading_search;
        emptyAutocompleteText.setText(error);
        emptyAutocompleteText.setVisibility(View.VISIBLE);
    }

    public final void onLocationSelected(SearchLocation locationSelect) {
        SystemPreferences systemPreferences = VivaApplication.getInstance().getSystemPreferences();
        // Stored search locations are cleared before the chosen one is saved as the last location.
        systemPreferences.clearSearchLocations();
        systemPreferences.saveLastLocation(locationSelect);
        systemPreferences.setFinishedOnboarding();

        filterViewModel.getValue().saveRecentSearch(locationSelect);
        filterViewModel.getValue().saveFilterAddresses();
        filterViewModel.getValue().trackLocationClick(Screen.ONBOARDING, searchEditText.getText().toString(), locationSelect);

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(com.project.vivareal.R.anim.slide_in_right, com.project.vivareal.R.anim.slide_out_left,
                com.project.vivareal.R.anim.slide_in_left, com.project.vivareal.R.anim.slide_out_right);
        // The back stack entry lets back return to this search screen.
        transaction.addToBackStack(getClass().getName());

        // Runtime permission requests exist only from API 23 (M). Below that, the permission
        // screen is skipped and the user info step opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            transaction.replace(com.project.vivareal.R.id.large_container, new OnboardingLocationPermissionFragment());
            transaction.commit();
        } else {
            transaction.replace(com.project.vivareal.R.id.large_container, new OnboardingUserInfoFragment());
            transaction.commit();
        }
    }
}
