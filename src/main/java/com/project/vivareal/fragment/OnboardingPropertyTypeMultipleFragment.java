/*
 * Lets the user pick one or more property types during onboarding. The view model fetches the
 * filter rules. When they arrive, handleState finds the "Casa" and "Apartamento" rules and only
 * then enables the controls and binds their listeners. The check boxes, their rows and the
 * unit-type dialog all edit selectedRules and then refresh the confirm button. Confirm merges the
 * selection into the stored FilterParams, logs the unit types, and moves on. It opens the price
 * step if any selected rule is commercial, and the bedroom, bath and garage step otherwise.
 */
package com.project.vivareal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.jalderex.core.domain.entity.filters.FilterParams;
import com.jalderex.core.domain.entity.filters.FilterRule;
import com.jalderex.core.domain.interactor.filters.LoadFilterParamsInteractor;
import com.jalderex.core.domain.interactor.filters.SaveFilterParamsInteractor;
import com.project.vivareal.R;
import com.project.vivareal.core.common.ErrorHandler;
import com.project.vivareal.core.ui.fragments.ProgressDialogFragment;
import com.project.vivareal.legacyAnalytics.AnalyticsManager;
import com.project.vivareal.npv.filter.UnitTypeSelectorDialogFragment;
import com.project.vivareal.viewmodel.onboarding.OnBoardingState;
import com.project.vivareal.viewmodel.onboarding.OnBoardingViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class OnboardingPropertyTypeMultipleFragment extends androidx.fragment.app.Fragment implements AdapterView.OnItemClickListener {

    /**
     * Found in onViewCreated, but enabled and given listeners only in bindListeners, after the
     * rules arrive.
     */
    public AppCompatCheckBox apartmentCheckBox;
    public AppCompatCheckBox casaCheckBox;
    public AppCompatButton unitTypeButton;
    public View rootView;
    /**
     * Assigned only in bindListeners, where the listeners that lead to updateConfirmButton are
     * also set.
     */
    public AppCompatButton confirmButton;
    /**
     * Created on the first showProgress call and reused after that.
     */
    public ProgressDialogFragment progressDialog;
    public Lazy<OnBoardingViewModel> viewModel = KoinJavaComponent.inject(OnBoardingViewModel.class);
    public Lazy<LoadFilterParamsInteractor> loadFilterParamsInteractor =
            KoinJavaComponent.inject(LoadFilterParamsInteractor.class);
    public Lazy<SaveFilterParamsInteractor> saveFilterParamsInteractor =
            KoinJavaComponent.inject(SaveFilterParamsInteractor.class);
    public Lazy<ErrorHandler> errorHandler = KoinJavaComponent.inject(ErrorHandler.class);
    public List<FilterRule> fetchedRules;
    /**
     * Keyed by rule name, so adding a rule whose name is already present replaces the earlier
     * entry. Its size drives both the confirm button and the submit guard.
     */
    public Map<String, FilterRule> selectedRules = new HashMap<>();
    /**
     * Stays null when the fetched rules hold no rule with that name, since findRule returns null.
     */
    public FilterRule casaRule;
    public FilterRule apartmentRule;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_onboarding_property_type_multiple, container, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Checkable checkableView = (Checkable) parent.getChildAt(position);
        checkableView.toggle();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // The observer is registered before the fetch starts, so the resulting state reaches
        // handleState. It is bound to the view lifecycle and stops when the view is destroyed.
        viewModel.getValue().getState().observe(getViewLifecycleOwner(), this::handleState);
        viewModel.getValue().fetchFilterRules();

        casaCheckBox = rootView.findViewById(R.id.onboarding_property_filter_casa_check);
        apartmentCheckBox = rootView.findViewById(R.id.onboarding_property_filter_apartment_check);
        unitTypeButton = rootView.findViewById(R.id.onboarding_property_filter_unit_type_button);
    }

    /**
     * The box has already toggled when its click listener runs, so isChecked gives the new state.
     */
    private void onCasaCheckClicked(View v) {
        AppCompatCheckBox casa = (AppCompatCheckBox) v;
        updateSelection(casa.isChecked(), casaRule);
        updateConfirmButton();
    }

    private void onApartmentCheckClicked(View v) {
        AppCompatCheckBox apartment = (AppCompatCheckBox) v;
        updateSelection(apartment.isChecked(), apartmentRule);
        updateConfirmButton();
    }

    /**
     * A row click flips the box in code; setChecked does not fire the box's click listener, so the
     * selection is updated once, here.
     */
    private void onCasaRowClicked(View v) {
        casaCheckBox.setChecked(!casaCheckBox.isChecked());
        updateSelection(casaCheckBox.isChecked(), casaRule);
        updateConfirmButton();
    }

    private void onApartmentRowClicked(View v) {
        apartmentCheckBox.setChecked(!apartmentCheckBox.isChecked());
        updateSelection(apartmentCheckBox.isChecked(), apartmentRule);
        updateConfirmButton();
    }

    private void onUnitTypeClicked(View v) {
        openUnitTypeSelector();
    }

    private void onConfirmClicked(View v) {
        submitSelection();
    }

    private void onUnitTypesSelected(List<FilterRule> filterRules) {
        setSelectedRules(filterRules);
    }

    public void submitSelection() {
        // Guards a submit with nothing selected, shown as a short toast, before anything is loaded
        // or saved.
        if (selectedRules.size() < 1) {
            Toast.makeText(getActivity(), R.string.property_type_not_choosen, Toast.LENGTH_SHORT).show();
            return;
        }

        FilterParams loadedFilterParams = loadFilterParamsInteractor.getValue().execute();
        if (loadedFilterParams == null) loadedFilterParams = new FilterParams();

        // Copying the loaded params keeps their other fields and replaces only the filter rules,
        // with a new list of the map's values in HashMap iteration order.
        FilterParams modifiedFilterParams = new FilterParams.Builder(loadedFilterParams)
                .withFilterRules(new ArrayList<>(selectedRules.values())).build();

        saveFilterParamsInteractor.getValue().execute(modifiedFilterParams);

        // One commercial rule is enough to take the price step; the two branches build the same
        // transaction apart from the target fragment.
        if (hasCommercialRule(selectedRules)) {
            Fragment fragment = new OnboardingPriceFragment();
            fragment.setArguments(new Bundle());

            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(
                    R.anim.slide_in_right, R.anim.slide_out_left,
                    R.anim.slide_in_left, R.anim.slide_out_right
            );
            transaction.replace(R.id.large_container, fragment);
            // Named with this class on the back stack, so Back returns to this step with the
            // reverse slide animations.
            transaction.addToBackStack(this.getClass().getName());
            transaction.commit();
        } else {
            Fragment fragment = new OnboardingBedBathAndGaragesFragment();
            fragment.setArguments(new Bundle());

            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(
                    R.anim.slide_in_right, R.anim.slide_out_left,
                    R.anim.slide_in_left, R.anim.slide_out_right
            );
            transaction.replace(R.id.large_container, fragment);
            transaction.addToBackStack(this.getClass().getName());
            transaction.commit();
        }
        trackPropertyTypes(selectedRules);
    }

    public final void updateSelection(boolean checked, FilterRule rule) {
        if (checked) {
            selectedRules.put(rule.getName(), rule);
        } else {
            selectedRules.remove(rule.getName());
        }
    }

    /**
     * Replaces the whole selection with the dialog's list, then syncs both check boxes and the
     * confirm button. An empty list clears everything and disables confirm.
     */
    public final void setSelectedRules(final List<FilterRule> rules) {
        selectedRules.clear();
        if (!rules.isEmpty()) {
            for (FilterRule filterRule : rules) {
                selectedRules.put(filterRule.getName(), filterRule);
            }
        }
        updateCheckBoxes();
        updateConfirmButton();
    }

    /**
     * Sends one unit-type label per map entry, so two rules sharing a name count once.
     */
    public final void trackPropertyTypes(final Map<String, FilterRule> selectedRules) {
        final List<String> labels = new ArrayList<>();
        for (FilterRule rule : selectedRules.values()) {
            labels.add(rule.getUnitType());
        }
        AnalyticsManager.getInstance().onboardingPropertyTypeMultiple(labels);
    }

    public final void showProgress(boolean show) {
        if (progressDialog == null) {
            progressDialog = ProgressDialogFragment.newInstance("", "Carregando");
        }

        // Showing adds the dialog on each call, while hiding dismisses it only if it is currently
        // added.
        if (show) {
            progressDialog.show(getChildFragmentManager(), ProgressDialogFragment.DIALOG_TAG);
        } else if (progressDialog.isAdded()) {
            progressDialog.dismiss();
        }
    }

    public final void bindListeners() {
        // The controls become usable here, only after the rules have been fetched.
        unitTypeButton.setEnabled(true);
        casaCheckBox.setEnabled(true);
        apartmentCheckBox.setEnabled(true);

        casaCheckBox.setOnClickListener(this::onCasaCheckClicked);
        apartmentCheckBox.setOnClickListener(this::onApartmentCheckClicked);

        final View casaRow = rootView.findViewById(R.id.onboarding_property_filter_casa_row);
        final View apartmentRow = rootView.findViewById(R.id.onboarding_property_filter_apartment_row);

        casaRow.setOnClickListener(this::onCasaRowClicked);
        apartmentRow.setOnClickListener(this::onApartmentRowClicked);

        unitTypeButton.setOnClickListener(this::onUnitTypeClicked);
        confirmButton = rootView.findViewById(R.id.onboarding_property_type_multiple_confirm);
        confirmButton.setOnClickListener(this::onConfirmClicked);
    }

    public final void openUnitTypeSelector() {
        UnitTypeSelectorDialogFragment unitTypeSelectorFragment = new UnitTypeSelectorDialogFragment();
        // Each result from the dialog replaces the selection through setSelectedRules. The current
        // selection is handed in first, so the dialog opens with it.
        unitTypeSelectorFragment.getFilterRulesLiveData().observe(getViewLifecycleOwner(),
                this::onUnitTypesSelected);
        unitTypeSelectorFragment.setSelectedRules(new ArrayList<>(selectedRules.values()));
        unitTypeSelectorFragment.show(getParentFragmentManager(), "UnitTypeSelectorDialogFragment");
    }

    public void updateCheckBoxes() {
        // Matching is by name key, so a selection made only of other unit types leaves both boxes
        // unchecked.
        casaCheckBox.setChecked(selectedRules.containsKey("Casa"));
        apartmentCheckBox.setChecked(selectedRules.containsKey("Apartamento"));
    }

    public void updateConfirmButton() {
        confirmButton.setEnabled(!selectedRules.isEmpty());
    }

    public final boolean hasCommercialRule(Map<String, FilterRule> rules) {
        for (FilterRule rule : rules.values()) {
            // Compares the usage type with "COMMERCIAL" exactly and returns on the first match.
            if (rule.getUsageType().equals("COMMERCIAL")) return true;
        }
        return false;
    }

    public final FilterRule findRule(List<FilterRule> rules, String unitType) {

        for (FilterRule rule : rules) {
            // Linear scan by name that returns the first match, or null when none matches.
            if (rule.getName().equals(unitType)) return rule;
        }

        return null;
    }

    public final void showError(OnBoardingState.OnError state) {
        // Hides any progress dialog, tells the user the filters could not be loaded, and records
        // the error.
        showProgress(false);
        Toast.makeText(getContext(), R.string.nao_possivel_carregar_filtros, Toast.LENGTH_LONG).show();
        errorHandler.getValue().recordException(state.getError());
    }

    public final void handleRulesFetched(OnBoardingState.OnFilterRulesFetched stateResponse) {
        fetchedRules = stateResponse.getFilterRules();
        casaRule = findRule(fetchedRules, "Casa");
        apartmentRule = findRule(fetchedRules, "Apartamento");
        bindListeners();
    }

    public final void handleState(OnBoardingState state) {
        // Any other state type is ignored.
        if (state instanceof OnBoardingState.OnFilterRulesFetched) {
            handleRulesFetched((OnBoardingState.OnFilterRulesFetched) state);
        } else if (state instanceof OnBoardingState.OnError) {
            showError((OnBoardingState.OnError) state);
        }
    }
}
