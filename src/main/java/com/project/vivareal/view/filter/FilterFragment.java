/*
 * Collects property search criteria on a filter screen and, on apply, turns them into a
 * PropertyFilter and FilterParams that are saved before the host activity finishes with RESULT_OK.
 * onCreate gets the preferences and starts observing the view model. onCreateView loads the saved
 * FilterParams and binds the views, and onActivityCreated builds the spinners and count buttons
 * and then restores the last saved filter into them. Tapping the location bar switches to a search
 * mode that hides the form: typed text is debounced for 300 ms, sent to the view model once it has
 * at least 3 characters, and the results come back through onFilterStateChanged. The chosen
 * locations live in selectedLocations and are mirrored into resultIntent, which is the activity
 * result.
 */
package com.project.vivareal.view.filter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalderex.core.domain.entity.filters.FilterParams;
import com.jalderex.core.domain.entity.filters.FilterRule;
import com.jalderex.core.domain.interactor.filters.LoadFilterParamsInteractor;
import com.jalderex.core.domain.interactor.filters.SaveFilterParamsInteractor;
import com.project.vivareal.R;
import com.project.vivareal.VivaApplication;
import com.project.vivareal.core.common.GUIUtils;
import com.project.vivareal.core.common.RemoteConfigContract;
import com.project.vivareal.core.common.SystemLog;
import com.project.vivareal.core.common.SystemPreferences;
import com.project.vivareal.core.enums.BuildingStatus;
import com.project.vivareal.core.enums.Screen;
import com.project.vivareal.core.enums.UnityType;
import com.project.vivareal.core.net.callbacks.CancelableCallback;
import com.project.vivareal.core.net.responses.SearchLocationResult;
import com.project.vivareal.core.net.services.LocationService;
import com.project.vivareal.core.ui.activities.TrackableActionBarActivity;
import com.project.vivareal.core.ui.views.SearchLocationView;
import com.project.vivareal.legacyAnalytics.AnalyticsManager;
import com.project.vivareal.npv.extensions.FilterRuleExtensionsKt;
import com.project.vivareal.npv.filter.UnitTypeSelectorDialogFragment;
import com.project.vivareal.npv.filter.migration.FilterMigration;
import com.project.vivareal.pojos.CharacteristicsList;
import com.project.vivareal.pojos.PropertyFilter;
import com.project.vivareal.pojos.PropertyType;
import com.project.vivareal.pojos.SearchLocation;
import com.project.vivareal.pojos.SearchLocationList;
import com.project.vivareal.view.dialog_check.SelectItemDialog;
import com.project.vivareal.viewmodel.filters.FilterState;
import com.project.vivareal.viewmodel.filters.FilterViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.Lazy;
import kotlin.collections.CollectionsKt;

import org.koin.java.KoinJavaComponent;

import retrofit.RetrofitError;

public class FilterFragment extends Fragment implements TextWatcher,
        SelectItemDialog.OnPositiveButtonClickListener {

    /**
     * Area choices for the minimum spinner, in their stored order. The maximum spinner shows a
     * reversed copy, so index 0 of both spinners holds the same first entry, and applyFilter sends
     * no area bound when that entry is selected.
     */
    public static final String[] areaOptions = PropertyFilter.ARRAY_AREA;
    /**
     * Price choices used when businessType is "VENTA"; setupPriceSpinners copies the reference
     * into priceOptions.
     */
    public static final String[] sellPriceOptions = PropertyFilter.ARRAY_SELL_PRICES;
    /**
     * Price choices used when businessType is "RENTA"; like the sale array, entry 0 is the value
     * applyFilter treats as no price bound.
     */
    public static final String[] rentPriceOptions = PropertyFilter.ARRAY_RENT_PRICES;

    public View rootView;
    public View filterLayout;
    public View locationLabel;
    public View whatWantContainer;
    public EditText locationEditText;
    public View locationBar;
    public Button applyButton;
    public View buttonShadow;
    public SearchLocationView recentLocationsView;
    public SearchLocationView searchResultsView;
    public SearchLocationView savedLocationsView;

    /**
     * Counts chosen with the button rows; the click handlers write them, and applyFilter copies
     * them into the PropertyFilter.
     */
    public int roomsCount = 0;
    public int bathroomsCount = 0;
    public int garagesCount = 0;
    /**
     * Button lists rebuilt by the build*Buttons methods; because each row starts at 0, a button's
     * index equals the count it stands for, which restoreFilterState and clearFilters rely on when
     * they click by index.
     */
    public ArrayList<Button> roomButtons = new ArrayList<>();
    public ArrayList<Button> bathroomButtons = new ArrayList<>();
    public ArrayList<Button> garageButtons = new ArrayList<>();
    /**
     * Single intent reused as the activity result; every location add or remove rewrites its
     * "search_location" extra with the current selectedLocations.
     */
    public Intent resultIntent = new Intent();
    public LocationService locationService = VivaApplication.getInstance().getGlueApiRestAdapter()
            .create(LocationService.class);
    /**
     * Locations the search will cover; applyFilter refuses to run while this is empty, and
     * addSelectedLocation keeps it free of duplicate ids.
     */
    public ArrayList<SearchLocation> selectedLocations = new ArrayList<>();

    /**
     * Either "VENTA" or "RENTA", seeded from the saved filter in onActivityCreated; the price
     * listener and setupPriceSpinners call equals on it, so it must be set before those run.
     */
    public String businessType;
    /**
     * Remembered spinner positions per business type, so switching between sale and rent restores
     * each side's selections; the max positions are indexes into the reversed max list.
     */
    public int saleMinPosition;
    public int saleMaxPosition;
    public int rentMinPosition;
    public int rentMaxPosition;
    public SystemPreferences preferences;
    public Spinner minAreaSpinner;
    public Spinner maxAreaSpinner;
    /**
     * Debounce timer for the location text; each keystroke cancels the pending one and starts a
     * fresh one.
     */
    public CountDownTimer searchTimer;
    public Spinner minPriceSpinner;
    public Spinner maxPriceSpinner;
    public RadioGroup businessTypeGroup;
    public Spinner sortSpinner;
    public Spinner developmentTypeSpinner;
    public Spinner developmentStatusSpinner;
    public View characteristicsView;
    public CharacteristicsList characteristics;
    public RadioGroup rentGroup;
    public View locationButtonContainer;
    public View locationButton;
    public TextView typeText;
    public List<FilterRule> filterRules;
    public List<PropertyType> propertyTypes;
    public List<String> selectedPropertyTypeIds;
    public FilterParams initialParams;
    public TextView emptyResultsText;
    public ProgressBar suggestionProgress;
    public RadioButton rentAndCondRadio;
    public RadioButton rentRadio;
    public Switch videosTourSwitch;
    /**
     * The price array currently shown in the spinners; applyFilter compares the selections against
     * its first entry.
     */
    public String[] priceOptions;
    /**
     * Last query sent to the view model, passed along when suggestion and click events are
     * tracked.
     */
    public String searchText;
    /**
     * Pending location request, cancelled before each new debounced search and in onStop when it
     * is not null.
     */
    public CancelableCallback<SearchLocationResult> searchCallback;
    /**
     * True while the location search overlay is showing; onBackPressed uses it to leave search
     * mode instead of letting the back press through.
     */
    public boolean searchMode;
    public String buttonSource;
    public String screenSource;

    /**
     * Shared by both area spinners, so a change on either side re-checks that the minimum does not
     * exceed the maximum.
     */
    public AdapterView.OnItemSelectedListener areaSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            reconcileAreaSpinners();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Shared by both price spinners: it first reconciles the pair, then stores the callback's
     * position under the current business type and side. When businessType is neither value,
     * nothing is stored.
     */
    public AdapterView.OnItemSelectedListener priceSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            reconcilePriceSpinners();
            if (businessType.equals("RENTA")) {
                if (parent.equals(minPriceSpinner)) {
                    rentMinPosition = position;
                } else {
                    rentMaxPosition = position;
                }
            } else if (businessType.equals("VENTA")) {
                if (parent.equals(minPriceSpinner)) {
                    saleMinPosition = position;
                } else {
                    saleMaxPosition = position;
                }
            }
        }


        public void onNothingSelected(AdapterView<?> parent) {
        }

    };

    /**
     * Koin injections resolved lazily on the first getValue call, so the view model and
     * interactors are created only when first used.
     */
    public Lazy<FilterViewModel> viewModel = KoinJavaComponent.inject(FilterViewModel.class);
    public Lazy<SaveFilterParamsInteractor> saveFilterParams =
            KoinJavaComponent.inject(SaveFilterParamsInteractor.class);
    public Lazy<LoadFilterParamsInteractor> loadFilterParams =
            KoinJavaComponent.inject(LoadFilterParamsInteractor.class);
    public Lazy<RemoteConfigContract> remoteConfig = KoinJavaComponent.inject(RemoteConfigContract.class);

    /**
     * Makes the bathroom row behave like a radio group: every button is cleared to the dark text
     * style, then only the tapped one is selected and given the light text. The same pattern is
     * used for bedrooms and garages.
     */
    private void onBathroomClicked(final int finalCount, final Button button, final View v) {
        bathroomsCount = finalCount;
        for (final Button bathroomButton : bathroomButtons) {
            bathroomButton.setSelected(false);
            bathroomButton.setTextColor(getResources().getColor(R.color.material_text_primary_dark));
        }
        button.setSelected(true);
        button.setTextColor(getResources().getColor(R.color.material_text_primary_light));
    }

    /**
     * Stores the tapped bedroom count and makes the tapped button the only selected one in its
     * row.
     */
    private void onBedroomClicked(final int finalCount, final Button button, final View v) {
        roomsCount = finalCount;
        for (final Button roomButton : roomButtons) {
            roomButton.setSelected(false);
            roomButton.setTextColor(getResources().getColor(R.color.material_text_primary_dark));
        }
        button.setSelected(true);
        button.setTextColor(getResources().getColor(R.color.material_text_primary_light));
    }

    /**
     * Stores the tapped garage count and makes the tapped button the only selected one in its row.
     */
    private void onGarageClicked(final int finalCount, final Button button, final View v) {
        garagesCount = finalCount;
        for (final Button garageButton : garageButtons) {
            garageButton.setSelected(false);
            garageButton.setTextColor(getResources().getColor(R.color.material_text_primary_dark));
        }
        button.setSelected(true);
        button.setTextColor(getResources().getColor(R.color.material_text_primary_light));
    }

    /**
     * Called from the saved-locations list's delete button; it drops the location from that list
     * and then from selectedLocations, which also updates the activity result.
     */
    private void onLocationDeleted(SearchLocation location) {
        savedLocationsView.removeLocation(location);
        removeSelectedLocation(location);
    }

    private void onRulesSelected(final List<FilterRule> rules) {
        setFilterRules(rules);
    }

    private void onCharacteristicsSelected(final ArrayList items) {
        characteristics.setCharacteristics(items);
    }

    // A characteristics dialog recreated by the system reports its selection here.
    @Override
    public void onItemsSelected(ArrayList items) {
        onCharacteristicsSelected(items);
    }

    /**
     * On ACTION_DOWN it opens search mode and records the tap. Returning false leaves the event to
     * the EditText, so focus and cursor placement still happen.
     */
    private boolean onSearchBarTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            enterSearchMode();
            AnalyticsManager.getInstance().userClicksOnSearchBar("filterScreen");
        }
        return false;
    }

    /**
     * Opens the property-type rule picker, pre-filled with the current rules only when initial
     * params were loaded. The picked rules are observed with the view lifecycle owner, so the
     * observer stops when the fragment's view is destroyed.
     */
    private void showUnitTypeSelector(View v) {

        UnitTypeSelectorDialogFragment dialogFragment =
                new UnitTypeSelectorDialogFragment();

        if (initialParams != null) {
            dialogFragment.setRules(this.filterRules);
        }

        dialogFragment.getFilterRulesLiveData().observe(getViewLifecycleOwner(), rules -> onRulesSelected(rules));

        dialogFragment.show(getParentFragmentManager(), "UnitTypeSelectorDialogFragment");

    }

    /**
     * Switches the form between the development section ("new") and the used-property section. For
     * "new", the rooms row and type label are hidden, and the selection block shows only when the
     * remote toggle is on. For the other choices, the rooms row follows isRoomsApplicable.
     */
    private void onBusinessTypeChanged(final RadioGroup radioGroup, final int checkedId) {
        final View developmentFieldsContainer =
                rootView.findViewById(com.project.vivareal.propertyDetails.R.id.filter_development_fields_container);
        final View usedFieldsContainer =
                rootView.findViewById(com.project.vivareal.propertyDetails.R.id.filter_used_fields_container);
        final View tvPropertyType =
                rootView.findViewById(com.project.vivareal.propertyDetails.R.id.tv_property_type_label);
        final View bedroomsContainers = rootView.findViewById(
                com.project.vivareal.propertyDetails.R.id.filter_layout_bedrooms_bathrooms_garages_container);
        final View clSelection = rootView.findViewById(com.project.vivareal.propertyDetails.R.id.cl_selection);
        if (checkedId == com.project.vivareal.propertyDetails.R.id.radio_button_business_new) {
            developmentFieldsContainer.setVisibility(View.VISIBLE);
            usedFieldsContainer.setVisibility(View.GONE);
            tvPropertyType.setVisibility(View.GONE);
            bedroomsContainers.setVisibility(View.GONE);
            clSelection.setVisibility(isSelectionEnabled() ? View.VISIBLE : View.GONE);
        } else {
            developmentFieldsContainer.setVisibility(View.GONE);
            usedFieldsContainer.setVisibility(View.VISIBLE);
            tvPropertyType.setVisibility(View.VISIBLE);
            updateRoomsSectionVisibility();
            clSelection.setVisibility(View.GONE);
        }

        // Sell and new both map to "VENTA", and the price spinners are rebuilt only when
        // businessType actually changes. Switching sell to new keeps the current prices, while
        // rent to sell reloads the sale array with saleMinPosition and saleMaxPosition.
        if (checkedId == com.project.vivareal.propertyDetails.R.id.radio_button_business_sell) {
            rentGroup.setVisibility(View.GONE);
            if (!"VENTA".equals(businessType)) {
                businessType = "VENTA";
                setupPriceSpinners();
            }
            this.rentGroup.setVisibility(View.GONE);
        } else if (checkedId == com.project.vivareal.propertyDetails.R.id.radio_button_business_new) {
            if (!"VENTA".equals(businessType)) {
                businessType = "VENTA";
                setupPriceSpinners();
            }
            rentGroup.setVisibility(View.GONE);
        } else if (checkedId == com.project.vivareal.propertyDetails.R.id.radio_button_business_rent) {
            if (!"RENTA".equals(businessType)) {
                businessType = "RENTA";
                setupPriceSpinners();
            }
            rentGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a fresh PropertyFilter from the form, saves it, and finishes the activity. Nothing is
     * saved and the screen stays open when no location is selected. The order matters because the
     * business id set from businessType is overwritten later by the checked radio button, and
     * commercial rules zero the room counts after they are copied.
     */
    private void applyFilter(final Switch aSwitch,
                             final ArrayAdapter<BuildingStatus> buildingStatusAdapter,
                             final ArrayAdapter<UnityType> unityTypeAdapter, final View v) {
        if (selectedLocations.size() == 0) {
            Toast.makeText(getContext(), R.string.choose_location, Toast.LENGTH_LONG).show();
            return;
        }
        PropertyFilter propertyFilter = new PropertyFilter();

        // The selection switch is stored as an amenity entry on the filter rather than as its own
        // field.
        if (aSwitch.isChecked()) {
            propertyFilter.addAmenity("VR_SELECTION");
        } else {
            propertyFilter.removeAmenity("VR_SELECTION");
        }

        // A non-default area option is parsed by removing the " m²" suffix, so an entry such as
        // "50 m²" becomes 50. Any other text left in the option would make parseInt throw.
        if (!minAreaSpinner.getSelectedItem().toString().equals(areaOptions[0])) {
            propertyFilter.setInitialArea(Integer.parseInt(
                    (minAreaSpinner.getSelectedItem().toString().replace(" m²", ""))
            ));
        }
        if (!maxAreaSpinner.getSelectedItem().toString().equals(areaOptions[0])) {
            propertyFilter.setFinalArea(Integer.parseInt(
                    maxAreaSpinner.getSelectedItem().toString().replace(" m²", "")
            ));
        }

        // A price label is cut at its first comma, then "R$" and the thousands dots are removed
        // and the result is trimmed. For example, "R$ 1.500,00" becomes "1500", which is passed on
        // as a string.
        if (!minPriceSpinner.getSelectedItem().toString().equals(priceOptions[0])) {
            String priceMinSelected = minPriceSpinner.getSelectedItem().toString();
            if (minPriceSpinner.getSelectedItem().toString().contains(",")) {
                priceMinSelected = minPriceSpinner.getSelectedItem().toString().split(",")[0];
            }

            propertyFilter.setInitialPrice(
                    priceMinSelected.replace("R$", "").replace(".", "").trim());
        }
        if (!maxPriceSpinner.getSelectedItem().toString().equals(priceOptions[0])) {
            String priceMaxSelected = maxPriceSpinner.getSelectedItem().toString();
            if (maxPriceSpinner.getSelectedItem().toString().contains(",")) {
                priceMaxSelected = maxPriceSpinner.getSelectedItem().toString().split(",")[0];
            }

            propertyFilter.setFinalPrice(
                    priceMaxSelected.replace("R$", "").replace(".", "").trim());
        }

        propertyFilter.setBusinessId(businessType);
        propertyFilter.setBathrooms(bathroomsCount);
        propertyFilter.setRooms(roomsCount);
        propertyFilter.setGarages(garagesCount);

        if (this.filterRules != null) {
            if (this.filterRules.size() > 0) {
                propertyFilter.setFilterRules(this.filterRules);
            }
            // When any rule's usage type is "COMMERCIAL", the room, bathroom and garage counts are
            // sent as 0 whatever the buttons show.
            if (hasCommercialRule(this.filterRules)) {
                propertyFilter.setBathrooms(0);
                propertyFilter.setRooms(0);
                propertyFilter.setGarages(0);
            }
        }

        // Position 0 means no choice here, so the first BuildingStatus constant is never sent. The
        // position is also checked against the adapter size before getItem is called.
        if (developmentStatusSpinner.getSelectedItemPosition() != 0 &&
                developmentStatusSpinner.getSelectedItemPosition() < buildingStatusAdapter.getCount()) {
            propertyFilter.setProjectBuildingStatus(
                    buildingStatusAdapter
                            .getItem(developmentStatusSpinner.getSelectedItemPosition())
                            .name()
            );
        }

        // Same rule for the development usage spinner: position 0 is skipped, and any other
        // position must fall inside the adapter.
        if (developmentTypeSpinner.getSelectedItemPosition() != 0 &&
                developmentTypeSpinner.getSelectedItemPosition() < unityTypeAdapter.getCount()) {
            propertyFilter.setProjectUsage(
                    unityTypeAdapter.getItem(developmentTypeSpinner.getSelectedItemPosition()).name()
            );
        }

        // The checked radio button is the final source for the business id, and only "new" marks
        // the search as a development unit while still using "VENTA".
        int checkedBusinessId = businessTypeGroup.getCheckedRadioButtonId();
        if (checkedBusinessId == com.project.vivareal.propertyDetails.R.id.radio_button_business_sell) {
            propertyFilter.setDevelopmentUnit(false);
            propertyFilter.setBusinessId("VENTA");
        } else if (checkedBusinessId == com.project.vivareal.propertyDetails.R.id.radio_button_business_rent) {
            propertyFilter.setDevelopmentUnit(false);
            propertyFilter.setBusinessId("RENTA");
        } else if (checkedBusinessId == com.project.vivareal.propertyDetails.R.id.radio_button_business_new) {
            propertyFilter.setDevelopmentUnit(true);
            propertyFilter.setBusinessId("VENTA");
        }

        // Spinner position 0 clears the stored sort. Positions 1 to 3 store the sort codes that
        // restoreFilterState maps back to the same positions, so both mappings must change
        // together.
        switch (sortSpinner.getSelectedItemPosition()) {
            case 0:
                preferences.clearPropertySort();
                break;
            case 1:
                preferences.savePropertySort(1002);
                break;
            case 2:
                preferences.savePropertySort(1003);
                break;
            case 3:
                preferences.savePropertySort(1008);
                break;
            default:
                break;
        }

        String nextSearch = locationEditText.getEditableText().toString();

        // Text made only of digits is sent as an account id. For example, "12345" gives "12345"
        // and "Rio" gives "". Empty text also matches the pattern and yields "".
        if (nextSearch.matches("\\d*")) {
            propertyFilter.setAccountId(locationEditText.getEditableText().toString());
        } else {
            propertyFilter.setAccountId("");
        }

        propertyFilter.setCharacteristicsModels(characteristics.getCharacteristics());
        propertyFilter.setUsingFullRentPrice(rentGroup.getCheckedRadioButtonId()
                == com.project.vivareal.propertyDetails.R.id.radio_rent_and_cond);
        propertyFilter.setHasVideosOrVirtualTour(videosTourSwitch.isChecked());

        // The selected locations are converted into addresses for the params, and the saved sort
        // code read back from preferences is included, so the sort switch above must run first.
        FilterParams filterParams = propertyFilter.toFilterParams(
                1,
                35,
                "RESULT",
                preferences.getPropertySort(),
                null,
                null,
                FilterMigration.INSTANCE.toAddresses(selectedLocations)
        );

        // The filter is saved twice: as FilterParams through the interactor, and as the
        // PropertyFilter in system preferences, which restoreFilterState reads on the next open.
        saveFilterParams.getValue().execute(filterParams);

        VivaApplication.getInstance().getSystemPreferences().saveCurrentFilter(propertyFilter);

        preferences.saveLastLocation(selectedLocations);

        AnalyticsManager.getInstance().userAppliesFilter(propertyFilter, screenSource,
                buttonSource, preferences.getSortParams(), selectedLocations.size(), "filterScreen");

        VivaApplication.getInstance().getSystemPreferences().setFilterUsed();

        // Finishing with RESULT_OK and resultIntent hands the last location extra back to the
        // caller.
        getActivity().setResult(Activity.RESULT_OK, resultIntent);
        getActivity().finish();
    }

    private void onLocationButtonClicked(View v) {
        enterSearchMode();
    }

    /**
     * Opens the characteristics picker in the child fragment manager with the current
     * characteristics; the lambda applies the picked items, and onItemsSelected covers a dialog
     * the system recreated.
     */
    private void showCharacteristicsDialog(View v) {
        SelectItemDialog selectItemDialog = SelectItemDialog
                .newInstance(getString(R.string.filter_characteristics_dialog_title),
                        characteristics.getCharacteristics(), (items) -> onCharacteristicsSelected(items));
        selectItemDialog.show(getChildFragmentManager(), "more characteristics dialog");
    }

    /**
     * Chooses the price array and remembered positions for businessType and rebuilds both
     * adapters. The max adapter holds a reversed copy, so an option at min index k sits at max
     * index N-1-k; with 10 options, min index 3 matches max index 6. Listeners are attached after
     * setSelection.
     */
    public void setupPriceSpinners() {
        int minPosition = 0;
        int maxPosition = 0;

        // If businessType is neither value, the positions stay 0 and priceOptions keeps whatever
        // array it held before.
        if (businessType.equals("RENTA")) {
            priceOptions = rentPriceOptions;
            minPosition = rentMinPosition;
            maxPosition = rentMaxPosition;
        } else if (businessType.equals("VENTA")) {
            priceOptions = sellPriceOptions;
            minPosition = saleMinPosition;
            maxPosition = saleMaxPosition;
        }

        final ArrayAdapter<String> minPriceAdapter =
                new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item,
                        priceOptions);
        minPriceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        minPriceSpinner.setAdapter(minPriceAdapter);
        minPriceSpinner.setSelection(minPosition);
        minPriceSpinner.setOnItemSelectedListener(priceSelectedListener);

        // The clone and the ArrayList copy keep the shared static price array in its original
        // order when the list is reversed.
        List<String> maxPriceOptions =
                new ArrayList<String>(Arrays.asList(priceOptions.clone()));
        Collections.reverse(maxPriceOptions);
        final ArrayAdapter<String> maxPriceAdapter =
                new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item,
                        maxPriceOptions);
        maxPriceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        maxPriceSpinner.setAdapter(maxPriceAdapter);
        maxPriceSpinner.setSelection(maxPosition);
        maxPriceSpinner.setOnItemSelectedListener(priceSelectedListener);
    }

    /**
     * Rebuilds the bathroom row from scratch, so repeated calls do not stack buttons. MIN through
     * MAX inclusive gives five buttons labelled "0+" to "4+", with rounded ends on the first and
     * last. It then clicks the first button so the count starts at 0 and the styling matches.
     */
    public final void buildBathroomButtons() {
        final LinearLayout bathroomButtonsLayout = (LinearLayout) rootView.findViewById(
                com.project.vivareal.propertyDetails.R.id.filter_layout_bathrooms_container);

        bathroomButtonsLayout.removeAllViews();
        bathroomButtons.clear();

        for (int i = BATHROOMS.MIN; i <= BATHROOMS.MAX; i++) {
            Button button = new Button(this.getActivity());
            button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                    .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            button.setBackgroundResource(R.drawable.box_selector);
            button.setText(String.valueOf(i) + BATHROOMS.MARK);
            button.setTextColor(getResources().getColor(R.color.material_text_primary_dark));
            final int finalCount = i;
            button.setOnClickListener(v -> onBathroomClicked(finalCount, button, v));

            // The box_selector background set earlier is replaced here for the two end buttons,
            // and set again for the middle ones.
            if (i == BATHROOMS.MIN) {
                button.setBackgroundResource(R.drawable.left_rounded_box_selector);
            } else if (i == BATHROOMS.MAX) {
                button.setBackgroundResource(R.drawable.right_rounded_box_selector);
            } else {
                button.setBackgroundResource(R.drawable.box_selector);
            }

            bathroomButtons.add(button);
            bathroomButtonsLayout.addView(button);
        }

        //default selected button
        bathroomButtons.get(0).performClick();
    }
    
    /**
     * Shows the recent-locations list and hides the form, the apply button and the action bar.
     * This happens only when the recent list is not already visible, so repeated taps do no extra
     * work. The host activity must be a TrackableActionBarActivity for the cast below.
     */
    public final void enterSearchMode() {
        if (recentLocationsView.getVisibility() != View.VISIBLE) {
            recentLocationsView.setVisibility(View.VISIBLE);
            searchResultsView.setVisibility(View.GONE);
            // Removing the watcher before adding it keeps it registered only once, so a single
            // keystroke never starts two timers.
            locationEditText.removeTextChangedListener(this);
            locationEditText.addTextChangedListener(this);
            applyButton.setVisibility(View.GONE);
            buttonShadow.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            locationButtonContainer.setVisibility(View.GONE);
            savedLocationsView.setVisibility(View.GONE);
            whatWantContainer.setVisibility(View.GONE);
            locationLabel.setVisibility(View.GONE);
            ((TrackableActionBarActivity) getActivity()).getSupportActionBar().hide();
            locationEditText.requestFocus();
            searchMode = true;
        }

        // The location bar is made visible on every call, including when search mode was already
        // active.
        locationBar.setVisibility(View.VISIBLE);
    }

    /**
     * Builds five bedroom buttons for counts 0 to 4, with the button index equal to the count, and
     * selects count 0 by clicking the first one.
     */
    public final void buildBedroomButtons() {
        final LinearLayout bedroomButtonsLayout = (LinearLayout) rootView.findViewById(
                com.project.vivareal.propertyDetails.R.id.filter_layout_bedrooms_container);
        bedroomButtonsLayout.removeAllViews();
        roomButtons.clear();

        for (int i = BEDROOMS.MIN; i <= BEDROOMS.MAX; i++) {
            Button button = new Button(this.getActivity());
            button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                    .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            button.setText(String.valueOf(i) + BEDROOMS.MARK);
            button.setTextColor(getResources().getColor(R.color.material_text_primary_dark));
            final int finalCount = i;
            button.setOnClickListener(v -> onBedroomClicked(finalCount, button, v));

            if (i == BEDROOMS.MIN) {
                button.setBackgroundResource(R.drawable.left_rounded_box_selector);
            } else if (i == BEDROOMS.MAX) {
                button.setBackgroundResource(R.drawable.right_rounded_box_selector);
            } else {
                button.setBackgroundResource(R.drawable.box_selector);
            }

            roomButtons.add(button);
            bedroomButtonsLayout.addView(button);
        }

        //default selected button
        roomButtons.get(0).performClick();
    }

    /**
     * The two ends of each list (index 0 and the last index) are left alone, so only a pair of
     * real bounds is checked. For example, with 6 options, min at 3 and max at 4, the max stands
     * for min-order index 6-4-1=1. Since 3>1, min moves to 1 and max moves to 6-3-1=2, which swaps
     * the two values.
     */
    public final void reconcileAreaSpinners() {
        // The max list is the reversed min list; swap both selections when min exceeds max

        if (minAreaSpinner.getSelectedItemPosition() == 0 ||
                minAreaSpinner.getSelectedItemPosition() == minAreaSpinner.getAdapter().getCount() -
                        1) {
            return;
        }

        if (maxAreaSpinner.getSelectedItemPosition() == 0 ||
                maxAreaSpinner.getSelectedItemPosition() == maxAreaSpinner.getAdapter().getCount() -
                        1) {
            return;
        }

        // The max position is converted into the min list's order before comparing; the conversion
        // assumes both adapters have the same count, which holds because one is the reverse of the
        // other.
        if (minAreaSpinner.getSelectedItemPosition() >
                maxAreaSpinner.getAdapter().getCount() -
                        maxAreaSpinner.getSelectedItemPosition() - 1) {
            int newMaxPosition =
                    maxAreaSpinner.getAdapter().getCount() - maxAreaSpinner.getSelectedItemPosition() -
                            1;
            int newMinPosition =
                    minAreaSpinner.getAdapter().getCount() - minAreaSpinner.getSelectedItemPosition() -
                            1;
            minAreaSpinner.setSelection(newMaxPosition);
            maxAreaSpinner.setSelection(newMinPosition);
        }
    }

    /**
     * Builds five garage buttons for counts 0 to 4 in the same layout as the other rows, and
     * selects count 0 by clicking the first one.
     */
    public final void buildGarageButtons() {
        final LinearLayout garageButtonsLayout = (LinearLayout) rootView.findViewById(
                com.project.vivareal.propertyDetails.R.id.filter_layout_garages_container);

        garageButtonsLayout.removeAllViews();
        garageButtons.clear();
        for (int i = GARAGES.MIN; i <= GARAGES.MAX; i++) {
            Button button = new Button(this.getActivity());
            button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                    .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            button.setBackgroundResource(R.drawable.box_selector);
            button.setText(String.valueOf(i) + GARAGES.MARK);
            button.setTextColor(getResources().getColor(R.color.material_text_primary_dark));
            final int finalCount = i;
            button.setOnClickListener(v -> onGarageClicked(finalCount, button, v));

            if (i == GARAGES.MIN) {
                button.setBackgroundResource(R.drawable.left_rounded_box_selector);
            } else if (i == GARAGES.MAX) {
                button.setBackgroundResource(R.drawable.right_rounded_box_selector);
            } else {
                button.setBackgroundResource(R.drawable.box_selector);
            }

            garageButtons.add(button);
            garageButtonsLayout.addView(button);
        }

        //default selected button
        garageButtons.get(0).performClick();
    }

    /**
     * Uses the same swap rule as the area pair. For example, with 10 prices, min at 7 and max at 5
     * (min-order 10-5-1=4), 7>4, so min becomes 4 and max becomes 10-7-1=2. Selections at either
     * end skip the check.
     */
    public final void reconcilePriceSpinners() {
        // The max list is the reversed min list; swap both selections when min exceeds max

        if (minPriceSpinner.getSelectedItemPosition() == 0 ||
                minPriceSpinner.getSelectedItemPosition() ==
                        minPriceSpinner.getAdapter().getCount() - 1) {
            return;
        }

        if (maxPriceSpinner.getSelectedItemPosition() == 0 ||
                maxPriceSpinner.getSelectedItemPosition() ==
                        maxPriceSpinner.getAdapter().getCount() - 1) {
            return;
        }

        if (minPriceSpinner.getSelectedItemPosition() >
                maxPriceSpinner.getAdapter().getCount() -
                        maxPriceSpinner.getSelectedItemPosition() - 1) {
            int newMaxPosition =
                    maxPriceSpinner.getAdapter().getCount() -
                            maxPriceSpinner.getSelectedItemPosition() - 1;
            int newMinPosition = minPriceSpinner.getAdapter().getCount() -
                    minPriceSpinner.getSelectedItemPosition() - 1;
            minPriceSpinner.setSelection(newMaxPosition);
            maxPriceSpinner.setSelection(newMinPosition);
        }
    }

    /**
     * The bedrooms, bathrooms and garages block is shown only while the selected property types
     * allow rooms; clearFilters, restoreFilterState and the business-type handler call this after
     * changing the types.
     */
    public final void updateRoomsSectionVisibility() {
        View bedroomsContainers = rootView.findViewById(
                com.project.vivareal.propertyDetails.R.id.filter_layout_bedrooms_bathrooms_garages_container);

        if (!isRoomsApplicable()) {
            bedroomsContainers.setVisibility(View.GONE);
        } else {
            bedroomsContainers.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restores the form only when one of the location lists is still showing, then clears the
     * query text and the search-mode flag. The progress bar and empty-results text are hidden
     * either way, and the location bar shows only while no location is selected.
     */
    public final void exitSearchMode() {
        if (searchResultsView.getVisibility() != View.GONE ||
                recentLocationsView.getVisibility() != View.GONE) {
            locationEditText.clearFocus();
            searchResultsView.setVisibility(View.GONE);
            recentLocationsView.setVisibility(View.GONE);
            applyButton.setVisibility(View.VISIBLE);
            buttonShadow.setVisibility(View.VISIBLE);
            filterLayout.setVisibility(View.VISIBLE);
            locationButtonContainer.setVisibility(View.VISIBLE);
            savedLocationsView.setVisibility(View.VISIBLE);
            whatWantContainer.setVisibility(View.VISIBLE);
            locationLabel.setVisibility(View.VISIBLE);
            ((TrackableActionBarActivity) getActivity()).getSupportActionBar().show();
            searchMode = false;
            locationEditText.setText("");
        }

        suggestionProgress.setVisibility(View.GONE);
        emptyResultsText.setVisibility(View.GONE);

        if (selectedLocations.isEmpty()) {
            locationBar.setVisibility(View.VISIBLE);
        } else {
            locationBar.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the found groups and reports the shown suggestions together with the query that
     * produced them.
     */
    public final void onLocationsFound(FilterState.OnLocationsFounded state) {
        showSearchResults(state.getLocations());
        viewModel.getValue().trackSuggestionsShown(Screen.FILTER, searchText, state.getLocations());
    }

    public final void onLocationsSearchError(FilterState.OnLocationsSearchError state) {
        showSearchError(state.getError());
    }

    /**
     * Sends each view-model state to its handler; states other than these three are ignored.
     */
    public final void onFilterStateChanged(FilterState state) {
        if (state instanceof FilterState.OnLocationsFounded) {
            onLocationsFound(((FilterState.OnLocationsFounded) state));
        } else if (state instanceof FilterState.OnLocationsSearchError) {
            onLocationsSearchError(((FilterState.OnLocationsSearchError) state));
        } else if (state instanceof FilterState.OnRecentSearchFounded) {
            showRecentSearches(((FilterState.OnRecentSearchFounded) state).getRecentSearches());
        }
    }

    /**
     * Reads the remote toggle that decides whether the selection block appears for development
     * searches.
     */
    public final boolean isSelectionEnabled() {
        return remoteConfig.getValue().getToggle("filter_selection_enabled");
    }

    /**
     * Finds the first selected location whose id equals the given one. A null argument, or entries
     * without an id, never match, and -1 means no match.
     */
    public final int indexOfLocation(SearchLocation locationToFind) {
        if (locationToFind != null) {
            for (int index = 0; index < selectedLocations.size(); index++) {
                SearchLocation location = selectedLocations.get(index);
                if (location != null && location.getLocationId() != null) {
                    if (location.getLocationId().equals(locationToFind.getLocationId())) {
                        return index;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Saved locations show a delete button whose callback removes the location from both the list
     * and the selection.
     */
    public final void setupSavedLocations() {
        savedLocationsView.setShowBtnDelete(true);
        savedLocationsView.setOnItemDeleteListener(this::onLocationDeleted);
    }

    /**
     * Sets the click handler again on each call and adds a "recent" header with the given
     * locations to the recent list.
     */
    public final void showRecentSearches(final List<SearchLocation> results) {
        recentLocationsView.setOnItemClickListener(this::onRecentLocationSelected);
        String headerTitle = getString(R.string.label_recent_search);
        recentLocationsView.addListHeader(headerTitle, results);
    }

    /**
     * Search results have no delete button. Starting to drag the list hides the soft keyboard so
     * more results fit on screen.
     */
    public final void setupSearchResults() {
        searchResultsView.setShowBtnDelete(false);
        searchResultsView.setOnItemClickListener(this::onSearchLocationSelected);
        searchResultsView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    GUIUtils.hideSoftKeyboard(getActivity());
                }
            }
        });
    }

    /**
     * With no selected type ids the room counts apply. Otherwise they apply only if at least one
     * selected id belongs to a known type that has rooms, bathrooms and garages. A non-empty
     * selection with no type list loaded gives false.
     */
    public final boolean isRoomsApplicable() {
        if (selectedPropertyTypeIds == null || selectedPropertyTypeIds.size() == 0) {
            return true;
        }
        if (propertyTypes != null) {
            for (PropertyType type : propertyTypes) {
                if (selectedPropertyTypeIds.contains(type.getPropertyTypeId())
                        && type.isPropertyWithRoomsBathroomsGarages()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Caches every view this fragment uses from the inflated layout; onCreateView calls it before
     * any other method touches these fields. When initial params exist, the type label starts with
     * their rule names.
     */
    public final void bind(View view) {
        minPriceSpinner = ((Spinner) view.findViewById(com.project.vivareal.propertyDetails.R.id.filter_spn_min_value));
        maxPriceSpinner = ((Spinner) view.findViewById(com.project.vivareal.propertyDetails.R.id.filter_spn_max_value));
        minAreaSpinner = ((Spinner) view.findViewById(com.project.vivareal.propertyDetails.R.id.filter_spn_min_area));
        maxAreaSpinner = ((Spinner) view.findViewById(com.project.vivareal.propertyDetails.R.id.filter_spn_max_area));
        businessTypeGroup = (RadioGroup) view.findViewById(
                com.project.vivareal.propertyDetails.R.id.radio_group_business_type);
        sortSpinner = ((Spinner) view.findViewById(com.project.vivareal.propertyDetails.R.id.filter_spn_sort));
        developmentTypeSpinner =
                (Spinner) view.findViewById(com.project.vivareal.propertyDetails.R.id.filter_spn_development_type);
        developmentStatusSpinner =
                (Spinner) view.findViewById(com.project.vivareal.propertyDetails.R.id.filter_spn_development_status);
        characteristicsView = view.findViewById(com.project.vivareal.propertyDetails.R.id.filter_spn_characteristics);
        rentGroup = ((RadioGroup) view.findViewById(com.project.vivareal.propertyDetails.R.id.radio_group_rent));
        locationButtonContainer =
                view.findViewById(com.project.vivareal.propertyDetails.R.id.filter_location_button_container);
        locationButton = view.findViewById(com.project.vivareal.propertyDetails.R.id.filter_location_button);
        filterLayout = view.findViewById(com.project.vivareal.propertyDetails.R.id.filter_layout_container);
        locationBar = view.findViewById(com.project.vivareal.propertyDetails.R.id.filter_layout_location_bar);
        whatWantContainer = view.findViewById(com.project.vivareal.propertyDetails.R.id.filter_what_want_container);
        locationLabel = view.findViewById(com.project.vivareal.propertyDetails.R.id.filter_location_label);
        emptyResultsText = (TextView) view.findViewById(com.project.vivareal.propertyDetails.R.id.empty_autocomplete);
        savedLocationsView = (SearchLocationView) view.findViewById(
                com.project.vivareal.propertyDetails.R.id.search_saved);
        recentLocationsView = (SearchLocationView) view.findViewById(
                com.project.vivareal.propertyDetails.R.id.search_recent);
        searchResultsView = (SearchLocationView) view.findViewById(
                com.project.vivareal.propertyDetails.R.id.search_result);
        suggestionProgress = (ProgressBar) view.findViewById(
                com.project.vivareal.propertyDetails.R.id.suggestion_progress);
        locationEditText = (EditText) view.findViewById(
                com.project.vivareal.propertyDetails.R.id.filter_location_edittext);
        typeText = (TextView) view.findViewById(com.project.vivareal.propertyDetails.R.id.filter_spn_type);
        applyButton = (Button) view.findViewById(com.project.vivareal.propertyDetails.R.id.filter_btn_apply);
        buttonShadow = view.findViewById(com.project.vivareal.propertyDetails.R.id.button_shadow);

        rentAndCondRadio = (RadioButton) view.findViewById(
                com.project.vivareal.propertyDetails.R.id.radio_rent_and_cond);
        rentRadio = (RadioButton) view.findViewById(com.project.vivareal.propertyDetails.R.id.radio_rent);
        videosTourSwitch = (Switch) view.findViewById(com.project.vivareal.propertyDetails.R.id.switch_videos_tour);

        if (initialParams != null) {
            typeText.setText(FilterRuleExtensionsKt.joinRuleNames(this.initialParams.getFilterRules()));
        }
    }

    /**
     * Pushes the current selectedLocations into the saved-locations list after each change.
     */
    public final void refreshSavedLocations() {
        savedLocationsView.setListItems(selectedLocations);
    }

    /**
     * Stores the picked rules, which applyFilter sends and checks for commercial usage. An empty
     * list shows the "show all" label instead of joined rule names.
     */
    public final void setFilterRules(final List<FilterRule> rules) {
        this.filterRules = rules;
        String description;
        if (rules.isEmpty()) {
            description = getString(R.string.label_show_all);
        } else {
            description = FilterRuleExtensionsKt.joinRuleNames(rules);
        }
        typeText.setText(description);
    }

    /**
     * Runs the setup in a required order. businessType is read from the saved filter before
     * setupPriceSpinners needs it, and propertyTypes and the adapters exist before
     * restoreFilterState reads them. The business-type listener is attached before check() so the
     * initial layout is applied, and the count buttons are built before restoreFilterState clicks
     * them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Where the screen was opened from, and with which button; both are only passed to
        // analytics on apply and on clear.
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.screenSource = bundle.getString("screenSource");
            this.buttonSource = bundle.getString("buttonSource");
        }

        locationEditText.addTextChangedListener(this);
        locationEditText.setOnTouchListener((v, event) -> onSearchBarTouch(v, event));

        viewModel.getValue().loadRecentSearches();

        emptyResultsText.setText(Html.fromHtml(getString(R.string.no_search_results_found)));

        PropertyFilter propertyFilter = VivaApplication.getInstance().getSystemPreferences()
                .loadCurrentFilter();

        this.businessType = propertyFilter.getBusinessId();

        // The area and characteristics setup must also come before restoreFilterState, which
        // selects area positions and writes characteristics.
        setupPriceSpinners();
        setupAreaSpinners();
        setupCharacteristics();
        propertyTypes = PropertyType.getAll();
        typeText.setOnClickListener(this::showUnitTypeSelector);

        //sort
        String[] spinnerItems = new String[]{getString(R.string.no_sorting),
                getString(R.string.label_lowest_price),
                getString(R.string.label_highest_price), getString(R.string.label_recent)};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, spinnerItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sortSpinner.setAdapter(adapter);

        //usage
        final ArrayAdapter<UnityType> unityTypeAdapter =
                new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item,
                        UnityType.valuesForDevelopments());
        unityTypeAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        developmentTypeSpinner.setAdapter(unityTypeAdapter);

        //building status
        final ArrayAdapter<BuildingStatus> buildingStatusAdapter =
                new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item,
                        BuildingStatus.values());
        buildingStatusAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        developmentStatusSpinner.setAdapter(buildingStatusAdapter);

        // The switch starts checked when the saved filter's amenities already include the
        // selection entry; applyFilter reads it back.
        final Switch aSwitch =
                (Switch) rootView.findViewById(com.project.vivareal.propertyDetails.R.id.sw_selection_switch);
        aSwitch.setChecked(propertyFilter.getAmenities().indexOf("VR_SELECTION") > -1);

        businessTypeGroup.setOnCheckedChangeListener((group, checkedId) ->
                onBusinessTypeChanged(group, checkedId));

        // "RENTA" maps to the rent button; otherwise a development-unit filter maps to "new" and
        // anything else to sell.
        int checkedBusinessId = propertyFilter.getBusinessId().equals("RENTA")
                ? com.project.vivareal.propertyDetails.R.id.radio_button_business_rent
                : propertyFilter.isDevelopmentUnit()
                ? com.project.vivareal.propertyDetails.R.id.radio_button_business_new
                : com.project.vivareal.propertyDetails.R.id.radio_button_business_sell;
        businessTypeGroup.check(checkedBusinessId);

        // The adapters and switch are captured so applyFilter can turn spinner positions back into
        // enum names.
        applyButton.setOnClickListener(v ->
                applyFilter(aSwitch, buildingStatusAdapter, unityTypeAdapter, v));
        buildBedroomButtons();
        buildBathroomButtons();
        buildGarageButtons();
        locationButton.setOnClickListener(this::onLocationButtonClicked);
        // Must run last, after the spinners have adapters and the button rows exist.
        restoreFilterState();
    }

    /**
     * Returns true when the press only closed the location search overlay, and false when the
     * caller should handle it.
     */
    public boolean onBackPressed() {
        if (searchMode) {
            exitSearchMode();
            return true;
        } else {
            return false;
        }
    }

    /**
     * The state observer uses the fragment itself as lifecycle owner, so it lives for the whole
     * fragment and not just the current view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        preferences = VivaApplication.getInstance().getSystemPreferences();
        viewModel.getValue().getState().observe(this, state -> onFilterStateChanged(state));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_filter, menu);
    }

    /**
     * Inflates without a parent and synchronously loads the saved FilterParams, whose rules seed
     * filterRules before bind uses initialParams. The characteristics group is hidden here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.filter_layout, null);
        initialParams = loadFilterParams.getValue().execute();
        if (initialParams != null) {
            filterRules = initialParams.getFilterRules();
        }
        bind(rootView);
        rootView.findViewById(com.project.vivareal.propertyDetails.R.id.group_filter_characteristics)
                .setVisibility(View.GONE);
        return rootView;
    }

    /**
     * The clean action resets the form in place; the item is still passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Handle item selection
        if (menuItem.getItemId() == com.project.vivareal.propertyDetails.R.id.menu_filter_clean) {
            clearFilters();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Cancels an in-flight location request when the screen stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (searchCallback != null) {
            searchCallback.cancel();
        }
    }


    /**
     * Debounces typing: each change cancels the pending timer and starts a 300 ms one. When it
     * finishes, it clears and shows the results list and cancels any pending request. A query is
     * sent only with at least 3 characters, so "Ri" leaves an empty list while "Rio" starts a
     * search with the progress bar.
     */
    @Override
    public void onTextChanged(final CharSequence text, int start, int lengthBefore, int
            lengthAfter) {
        if (searchTimer != null) {
            searchTimer.cancel();
        }

        searchTimer = new CountDownTimer(300L, 300L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                SystemLog.showLog(getClass().getSimpleName(), "Searching -> " + String
                        .valueOf(text));

                if (searchResultsView != null) {
                    searchResultsView.clear();
                }

                if (searchResultsView.getVisibility() != View.VISIBLE) {
                    searchResultsView.setVisibility(View.VISIBLE);
                    recentLocationsView.setVisibility(View.GONE);
                }

                if (searchCallback != null) {
                    searchCallback.cancel();
                }

                // The progress bar shown here is hidden again by showSearchResults or
                // showSearchError when the view model answers.
                if (text.length() >= 3) {
                    suggestionProgress.setVisibility(View.VISIBLE);
                    emptyResultsText.setVisibility(View.GONE);
                    searchText = text.toString();
                    viewModel.getValue().searchLocations(searchText);
                }
            }
        }.start();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Wires the result and saved location lists once the view exists, which is earlier than
     * onActivityCreated's setup.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupSearchResults();
        setupSavedLocations();
    }

    /**
     * Adds the recent location and updates the hint color. When the activity and location are
     * present, it also updates the result, tracks the click, leaves search mode and hides the
     * keyboard. A null location only refreshes the saved list.
     */
    public void onRecentLocationSelected(final SearchLocation location) {
        addSelectedLocation(location);
        updateHintColor();
        if (getActivity() != null && location != null) {
            resultIntent.putExtra("search_location", selectedLocations);
            viewModel.getValue().trackLocationClick(Screen.RESULT_PAGE, searchText, location);
            getActivity().setResult(Activity.RESULT_OK, resultIntent);
            exitSearchMode();
            InputMethodManager imm =
                    (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(locationEditText.getWindowToken(), 0);
            }
        }
    }

    /**
     * Ignored when the fragment is not attached, since it needs resources. Groups are sorted by
     * score before being added, each group is shown expanded with a "show more" label using its
     * plural name, and an empty result shows the no-results text.
     */
    public void showSearchResults(final List<SearchLocationList> results) {
        if (!isAdded()) {
            return;
        }
        if (results.size() == 0) {
            emptyResultsText.setText(Html.fromHtml(getString(R.string.no_search_results_found)));
            emptyResultsText.setVisibility(View.VISIBLE);
        } else {
            emptyResultsText.setVisibility(View.GONE);
        }
        searchResultsView.sortLocationsMaxScore(results);

        suggestionProgress.setVisibility(View.GONE);

        for (final SearchLocationList list : results) {
            String title = list.getGroupName(getContext());
            String titlePlural = list.getGroupNamePlural(getContext());
            searchResultsView.addGroupsExpanded(title,
                    list.getLocationList(),
                    getString(R.string.show_more) +
                            " " + titlePlural);
        }
    }

    /**
     * Ignored unless the fragment is visible. Network-kind Retrofit errors show the connectivity
     * message, and every other error shows the generic search error.
     */
    public void showSearchError(Throwable error) {
        if (!isVisible()) {
            return;
        }

        if (searchResultsView != null) {
            searchResultsView.clear();
        }

        suggestionProgress.setVisibility(View.GONE);
        int stringRes = R.string.generic_error_loading_search;

        if (error instanceof RetrofitError) {
            if (((RetrofitError)error).getKind() == RetrofitError.Kind.NETWORK) {
                stringRes = R.string.label_connectivity_out;
            }
        }

        emptyResultsText.setText(stringRes);
        emptyResultsText.setVisibility(View.VISIBLE);
    }

    /**
     * Applies the last saved PropertyFilter to the built widgets. Per-field values are restored
     * only when its business id equals businessType. Sort, locations, the video switch and room
     * visibility are restored in all cases.
     */
    public final void restoreFilterState() {
        PropertyFilter lastPropertyFilter = VivaApplication.getInstance().getSystemPreferences().loadCurrentFilter();

        if (lastPropertyFilter.getBusinessId().equals(businessType)) {
            //property types
            selectedPropertyTypeIds = new ArrayList<>();
            List<String> unityTypeIds = lastPropertyFilter.getUnityTypeIds();
            StringBuilder lastSavedPropertyTypes = new StringBuilder();
            // Collects the ids of known types listed in the saved filter and a comma-separated
            // list of their names; the label is replaced only if at least one type matched.
            for (PropertyType type : propertyTypes) {
                if (type.getPropertyTypeId() != null &&
                        unityTypeIds.contains(type.getPropertyTypeId())) {
                    if (lastSavedPropertyTypes.length() > 0) {
                        lastSavedPropertyTypes.append(", ");
                    }
                    selectedPropertyTypeIds.add(type.getPropertyTypeId());
                    lastSavedPropertyTypes.append(type.getPropertyType());
                }
            }

            if (lastSavedPropertyTypes.length() > 0) {
                typeText.setText(lastSavedPropertyTypes.toString());
            }

            characteristics.setCharacteristics(lastPropertyFilter.getCharacteristicsModels(getContext()));

            int currentPosition = 0;

            // Positions follow BuildingStatus.values() order, the same order as the status
            // adapter, and each position is checked against the spinner's count.
            for (final BuildingStatus buildingStatus : BuildingStatus.values()) {
                if (buildingStatus.name().equals(lastPropertyFilter.getProjectBuildingStatus()) &&
                        currentPosition < developmentStatusSpinner.getCount()) {
                    developmentStatusSpinner.setSelection(currentPosition);
                }
                currentPosition++;
            }

            // Looks up the saved usage by enum name among the adapter's items, because the adapter
            // holds only the development subset of UnityType.
            if (developmentTypeSpinner != null && developmentTypeSpinner.getAdapter() != null) {
                SpinnerAdapter adapter = developmentTypeSpinner.getAdapter();
                int adapterCount = adapter.getCount();
                for (int i = 0; i < adapterCount; i++) {
                    Object item = adapter.getItem(i);
                    if (item instanceof UnityType) {
                        final UnityType unityType = (UnityType) item;
                        if (unityType.name().equals(lastPropertyFilter.getProjectUsage())) {
                            developmentTypeSpinner.setSelection(i);
                        }
                    }
                }
            }

            // The min price position is used as is and remembered under the current business type
            // so a later rebuild keeps it.
            int[] valueRange =
                    new int[]{lastPropertyFilter.getPricePosition(lastPropertyFilter.getInitialPrice())};
            minPriceSpinner.setSelection(valueRange[0]);
            if (businessType.equals("RENTA")) {
                rentMinPosition = valueRange[0];
            } else if (businessType.equals("VENTA")) {
                saleMinPosition = valueRange[0];
            }

            // A saved max position is converted into the reversed list. With 10 options, position
            // 3 becomes 10-3-1=6, while 0 stays 0 because index 0 is the shared first entry in
            // both lists.
            valueRange[0] = lastPropertyFilter.getPricePosition(lastPropertyFilter.getFinalPrice());
            if (valueRange[0] != 0) {
                valueRange[0] = maxPriceSpinner.getCount() - valueRange[0] - 1;
            }
            maxPriceSpinner.setSelection(valueRange[0]);
            if (businessType.equals("RENTA")) {
                rentMaxPosition = valueRange[0];
            } else if (businessType.equals("VENTA")) {
                saleMaxPosition = valueRange[0];
            }

            // Area bounds use the same conversion as price: the min index as is, and a non-zero
            // max index mirrored into the reversed list.
            valueRange[0] = lastPropertyFilter.getAreaPosition(lastPropertyFilter.getInitialArea());
            minAreaSpinner.setSelection(valueRange[0]);
            valueRange[0] = lastPropertyFilter.getAreaPosition(lastPropertyFilter.getFinalArea());
            if (valueRange[0] != 0) {
                valueRange[0] = maxAreaSpinner.getCount() - valueRange[0] - 1;
            }
            maxAreaSpinner.setSelection(valueRange[0]);

            // Saved counts are capped at MAX. For example, 7 garages becomes 4, which selects the
            // "4+" button. A negative count falls back to button 0.
            valueRange[0] = Math.min(lastPropertyFilter.getGarages(), GARAGES.MAX);

            if (valueRange[0] < 0) {
                garagesCount = 0;
                garageButtons.get(0).performClick();
            } else if (valueRange[0] < garageButtons.size()) {
                garagesCount = valueRange[0];
                garageButtons.get(garagesCount).performClick();
            } else {
                garagesCount = garageButtons.size() - 1;
                garageButtons.get(garagesCount).performClick();
            }

            // With the cap at 4 and five buttons, the clamped value is always a valid index, so
            // the middle branch picks the button whose label matches the count.
            valueRange[0] = Math.min(lastPropertyFilter.getRooms(), BEDROOMS.MAX);

            if (valueRange[0] < 0) {
                roomsCount = 0;
                roomButtons.get(0).performClick();
            } else if (valueRange[0] <= roomButtons.size()) {
                roomsCount = valueRange[0];
                roomButtons.get(roomsCount).performClick();
            } else {
                roomsCount = roomButtons.size();
                roomButtons.get(roomButtons.size() - 1).performClick();
            }

            // Bathrooms follow the same clamping, and clicking the chosen button also updates the
            // selection styling.
            valueRange[0] = Math.min(lastPropertyFilter.getBathrooms(), BATHROOMS.MAX);

            if (valueRange[0] < 0) {
                bathroomsCount = 0;
                bathroomButtons.get(0).performClick();
            } else if (valueRange[0] <= bathroomButtons.size()) {
                bathroomsCount = valueRange[0];
                bathroomButtons.get(bathroomsCount).performClick();
            } else {
                bathroomsCount = bathroomButtons.size() - 1;
                bathroomButtons.get(bathroomsCount).performClick();
            }

            // The rent radio pair records whether the rent price includes extra charges;
            // applyFilter reads the checked id back.
            if (lastPropertyFilter.isUsingFullRentPrice()) {
                rentAndCondRadio.setChecked(true);
            } else {
                rentRadio.setChecked(true);
            }

            rentGroup.setVisibility("RENTA".equals(lastPropertyFilter.getBusinessId()) ?
                    View.VISIBLE : View.GONE);
        }

        // Reverse of applyFilter's sort mapping; any other stored code leaves the spinner at its
        // current position.
        switch (preferences.getPropertySort()) {
            case 1002:
                sortSpinner.setSelection(1);
                break;
            case 1003:
                sortSpinner.setSelection(2);
                break;
            case 1008:
                sortSpinner.setSelection(3);
                break;
            default:
                break;
        }

        // Saved locations are appended as they are. Entries without an id get the map-location
        // name before they are shown, and any non-null entry hides the empty location bar.
        List<SearchLocation> lastSearchLocations = preferences.getLastSearchLocations();
        selectedLocations.addAll(lastSearchLocations);
        for (final SearchLocation location : lastSearchLocations) {
            if (location != null) {
                if (location.getLocationId() == null || location.getLocationId().isEmpty()) {
                    location.setName(getString(R.string.map_location));
                }
                savedLocationsView.addLocation(location);
                locationBar.setVisibility(View.GONE);
            }
        }

        setVideosTourChecked(lastPropertyFilter.hasVideosOrVirtualTour());

        // For development searches the rooms block stays hidden, as onBusinessTypeChanged set it.
        if (businessTypeGroup.getCheckedRadioButtonId()
                != com.project.vivareal.propertyDetails.R.id.radio_button_business_new) {
            updateRoomsSectionVisibility();
        }
    }

    /**
     * The hint color signals whether a location is still needed; both values are opaque ARGB
     * colors.
     */
    public final void updateHintColor() {
        if (selectedLocations.size() == 0) {
            locationEditText.setHintTextColor(0xffe57373);
        } else {
            locationEditText.setHintTextColor(0xff9e9e9e);
        }
    }

    /**
     * Removes by equals, leaves search mode, and republishes the smaller list as the activity
     * result.
     */
    public void removeSelectedLocation(SearchLocation location) {
        selectedLocations.remove(location);
        updateHintColor();
        exitSearchMode();
        resultIntent.putExtra("search_location", selectedLocations);
        getActivity().setResult(Activity.RESULT_OK, resultIntent);
    }

    /**
     * Adds the picked suggestion, marks it as the current search, and saves it as both a recent
     * search and a suggested location. It then tracks the click, publishes the result, leaves
     * search mode and hides the keyboard.
     */
    public boolean onSearchLocationSelected(final SearchLocation location) {
        addSelectedLocation(location);
        updateHintColor();
        resultIntent.putExtra("search_location", selectedLocations);
        location.setIsCurrentSearch(true);
        viewModel.getValue().saveRecentSearch(location);
        viewModel.getValue().saveSuggestedLocation(location);
        viewModel.getValue().trackLocationClick(Screen.RESULT_PAGE, searchText, location);
        VivaApplication.getInstance().getSystemPreferences().setSearchUsed();
        requireActivity().setResult(Activity.RESULT_OK, resultIntent);
        exitSearchMode();
        InputMethodManager imm =
                (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(locationEditText.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * Sets the video/virtual-tour switch that applyFilter reads.
     */
    public final void setVideosTourChecked(boolean checked) {
        videosTourSwitch.setChecked(checked);
    }

    /**
     * A location with a matching id replaces the old entry in place. Otherwise, entries whose id
     * is contained in the new id are dropped, along with every map location, before it is
     * appended. For example, with "A" selected, adding "AB" leaves only "AB". A null location adds
     * nothing.
     */
    public final void addSelectedLocation(final SearchLocation location) {
        int locationIndex = indexOfLocation(location);
        if (locationIndex >= 0) {
            selectedLocations.set(locationIndex, location);
        } else {
            if (location != null) {
                // Removals are collected first and applied after the loop, so the list is not
                // changed while it is being iterated.
                List<SearchLocation> itemToRemove = new ArrayList<>();
                for (SearchLocation addedLocation : selectedLocations) {
                    if (!TextUtils.isEmpty(location.getLocationId()) &&
                            addedLocation != null &&
                            !TextUtils.isEmpty(addedLocation.getLocationId())
                            && location.getLocationId().contains(addedLocation.getLocationId())) {
                        itemToRemove.add(addedLocation);
                    }
                    if (addedLocation != null) {
                        if (addedLocation.isMapLocation()) {
                            itemToRemove.add(addedLocation);
                        }
                    }
                }
                selectedLocations.removeAll(itemToRemove);
                selectedLocations.add(location);
            }
        }
        refreshSavedLocations();
    }

    /**
     * Area spinners get no initial selection here; restoreFilterState or clearFilters sets it
     * later.
     */
    public final void setupAreaSpinners() {
        final ArrayAdapter<String> minAreaAdapter =
                new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item,
                        areaOptions);
        minAreaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        minAreaSpinner.setAdapter(minAreaAdapter);
        minAreaSpinner.setOnItemSelectedListener(areaSelectedListener);

        // Arrays.asList returns a fixed-size list backed by the clone, so reversing it reorders
        // the clone and never the shared areaOptions array.
        List<String> maxAreaOptions = Arrays.asList(areaOptions.clone());
        Collections.reverse(maxAreaOptions);
        final ArrayAdapter<String> maxAreaAdapter =
                new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, maxAreaOptions);
        maxAreaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        maxAreaSpinner.setAdapter(maxAreaAdapter);
        maxAreaSpinner.setOnItemSelectedListener(areaSelectedListener);
    }

    /**
     * Resets the form: no rules, no type ids (so the rooms block shows), every spinner at position
     * 0, no characteristics and all counts at 0, then sell is checked and the video switch is
     * turned off. Selected locations, the rent radio pair and the selection switch are left as
     * they are.
     */
    public final void clearFilters() {
        filterRules = CollectionsKt.emptyList();
        typeText.setText(getString(R.string.label_show_all));
        selectedPropertyTypeIds = null;
        updateRoomsSectionVisibility();
        minAreaSpinner.setSelection(0);
        maxAreaSpinner.setSelection(0);
        minPriceSpinner.setSelection(0);
        maxPriceSpinner.setSelection(0);
        sortSpinner.setSelection(0);
        developmentTypeSpinner.setSelection(0);
        developmentStatusSpinner.setSelection(0);
        characteristics.clearSelections();
        garagesCount = 0;
        garageButtons.get(0).performClick();
        roomsCount = 0;
        roomButtons.get(0).performClick();
        bathroomsCount = 0;
        bathroomButtons.get(0).performClick();
        // When this changes the checked button, onBusinessTypeChanged runs; coming from rent, it
        // rebuilds the price spinners with the remembered sale positions.
        businessTypeGroup.check(com.project.vivareal.propertyDetails.R.id.radio_button_business_sell);
        AnalyticsManager.getInstance().userClicksClearInFilter(screenSource, buttonSource);
        setVideosTourChecked(false);
    }

    /**
     * Creates a new characteristics list on each call; onActivityCreated calls it before
     * restoreFilterState writes into it.
     */
    public final void setupCharacteristics() {
        characteristics = new CharacteristicsList(getContext());
        characteristicsView.setOnClickListener(this::showCharacteristicsDialog);
    }

    /**
     * Returns true at the first rule whose usage type is "COMMERCIAL", and false for an empty
     * list.
     */
    public final boolean hasCommercialRule(List<FilterRule> filterRules) {
        for (FilterRule filterRule : filterRules) {
            if (filterRule.getUsageType().equals("COMMERCIAL")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Range of the bathroom row: MIN and MAX are inclusive counts that also serve as button
     * indexes, and MARK is appended to each label.
     */
    private class BATHROOMS {
        static final int MAX = 4;
        static final int MIN = 0;

        static final String MARK = "+";
    }

    /**
     * Range and label suffix for the bedroom row; restoreFilterState caps saved counts at MAX.
     */
    private class BEDROOMS {
        static final int MAX = 4;
        static final int MIN = 0;
        static final String MARK = "+";
    }

    /**
     * Range and label suffix for the garage row, used the same way as the other two rows.
     */
    private class GARAGES {
        static final int MAX = 4;
        static final int MIN = 0;
        static final String MARK = "+";
    }

}
