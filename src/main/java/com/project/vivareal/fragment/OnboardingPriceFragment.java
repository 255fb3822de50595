/*
 * Shows the maximum-price options during onboarding and stores the tapped one. The list uses the
 * rent or the sale price table, chosen by the business id of the stored filter. A tap goes through
 * onItemClick to selectPrice, which writes the price to two stores: the PropertyFilter in system
 * preferences and the FilterParams saved through the interactor. The done button sends the chosen
 * price, or a fallback label when none is set, to analytics. It then posts OnboardingDoneEvent for
 * whoever listens.
 */
package com.project.vivareal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.jalderex.core.domain.entity.filters.FilterParams;
import com.jalderex.core.domain.interactor.filters.LoadFilterParamsInteractor;
import com.jalderex.core.domain.interactor.filters.SaveFilterParamsInteractor;
import com.project.vivareal.R;
import com.project.vivareal.VivaApplication;
import com.project.vivareal.core.ui.fragments.GenericFragment;
import com.project.vivareal.legacyAnalytics.AnalyticsManager;
import com.project.vivareal.pojos.PropertyFilter;
import com.project.vivareal.util.events.OnboardingDoneEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class OnboardingPriceFragment extends GenericFragment implements AdapterView.OnItemClickListener {

    /**
     * Loaded in onViewCreated and reloaded on every selectPrice, so it holds the filter as of the
     * last selection; onDoneClicked reads its final price.
     */
    public PropertyFilter currentFilter;
    public View doneButton;
    public ListView priceListView;
    public ArrayAdapter<String> priceAdapter;
    /**
     * A new ArrayList built from the chosen price array, so the adapter works on its own list.
     */
    public List<String> prices;

    /**
     * Koin lazy injections, resolved on the first getValue() inside selectPrice.
     */
    public Lazy<SaveFilterParamsInteractor> saveFilterParamsInteractor =
            KoinJavaComponent.inject(SaveFilterParamsInteractor.class);
    public Lazy<LoadFilterParamsInteractor> loadFilterParamsInteractor =
            KoinJavaComponent.inject(LoadFilterParamsInteractor.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_onboarding_price, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        priceListView = (ListView) view.findViewById(R.id.onboarding_price_list);
        currentFilter = VivaApplication.getInstance().getSystemPreferences().loadCurrentFilter();
        // Any business id other than "RENTA" gets the sale price list, so a missing or unknown id
        // falls back to sale prices as long as it is not null.
        if (currentFilter.getBusinessId().equals("RENTA")) {
            prices = new ArrayList<>(Arrays.asList(PropertyFilter.ARRAY_RENT_PRICES));
        } else {
            prices = new ArrayList<>(Arrays.asList(PropertyFilter.ARRAY_SELL_PRICES));
        }
        doneButton = view.findViewById(R.id.onboarding_price_done_button);

        doneButton.setOnClickListener(this::onDoneClicked);

        priceAdapter = new ArrayAdapter<>(getActivity(), R.layout.simple_list_row, android.R.id.text1, prices);
        priceListView.setAdapter(priceAdapter);
        // Single choice mode keeps the last tapped row marked.
        priceListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        priceListView.setOnItemClickListener(this);

    }

    private void onDoneClicked(View v) {
        // An empty final price means selectPrice found no digits in the label, so analytics gets
        // the "any amount" string instead.
        if (currentFilter == null || currentFilter.getFinalPrice().isEmpty()) {
            AnalyticsManager.getInstance().onboardingMaxPrice(getString(R.string.any_amount));
        } else {
            AnalyticsManager.getInstance().onboardingMaxPrice(currentFilter.getFinalPrice());
        }
        // This fragment does no navigation itself; moving on is left to subscribers of the default
        // EventBus.
        EventBus.getDefault().post(new OnboardingDoneEvent());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectPrice(position);
    }

    public final void selectPrice(int position) {
        String selected = priceAdapter.getItem(position);

        // Reloaded from preferences rather than reusing the field, so fields changed elsewhere
        // since onViewCreated are kept when it is saved again.
        currentFilter = VivaApplication.getInstance().getSystemPreferences().loadCurrentFilter();

        // Strips every non-digit: a label such as "R$ 1.500" becomes "1500", and a label with no
        // digits becomes "", which is stored as the final price.
        selected = selected.replaceAll("\\D","");
        currentFilter.setFinalPrice(selected);

        VivaApplication.getInstance().getSystemPreferences().saveCurrentFilter(currentFilter);

        // A null result is replaced by empty params, so the builder always has a base to copy.
        FilterParams loadedFilterParams = loadFilterParamsInteractor.getValue().execute();
        if (loadedFilterParams == null) loadedFilterParams = new FilterParams();

        FilterParams.Builder updatedFilterParamsBuilder = new FilterParams.Builder(loadedFilterParams);

        // A max price is set only when digits were found; otherwise the one that the loaded params
        // held is taken off, as in the stored filter. parseInt throws on more digits than an int
        // can hold.
        if (!selected.isEmpty()) updatedFilterParamsBuilder.withPriceMax(Integer.parseInt(selected));
        else updatedFilterParamsBuilder.withoutPriceMax();
        FilterParams updatedFilterParams = updatedFilterParamsBuilder.build();

        // Saved after the preferences, so both stores end up with the same price.
        saveFilterParamsInteractor.getValue().execute(updatedFilterParams);
    }

    @Override
    public boolean onBackPressed() {
        // Back stores the option at position 0 before the superclass handles the press, which
        // overwrites any earlier pick with the first list entry.
        selectPrice(0);
        return super.onBackPressed();
    }
}
