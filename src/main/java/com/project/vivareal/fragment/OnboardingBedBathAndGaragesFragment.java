/*
 * Onboarding step where the user picks bedroom, bathroom and parking counts. onViewCreated binds
 * the views, loads the current PropertyFilter from system preferences and seeds the three
 * PlusMinusPicker widgets from it, so bind must run before setupPickers. Each picker change is
 * written into the shared filter and saved at once. The next button also copies the counts into
 * FilterParams through the injected interactors and slides in the price step. Back resets the
 * saved filter to 1 bedroom, 1 bathroom and 0 garages and sets the FilterParams counts to zero.
 */
package com.project.vivareal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.jalderex.core.domain.entity.filters.FilterParams;
import com.jalderex.core.domain.interactor.filters.LoadFilterParamsInteractor;
import com.jalderex.core.domain.interactor.filters.SaveFilterParamsInteractor;
import com.project.vivareal.R;
import com.project.vivareal.VivaApplication;
import com.project.vivareal.core.ui.fragments.GenericFragment;
import com.project.vivareal.legacyAnalytics.AnalyticsManager;
import com.project.vivareal.pojos.PropertyFilter;
import com.project.vivareal.view.PlusMinusPicker;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class OnboardingBedBathAndGaragesFragment extends GenericFragment implements PlusMinusPicker.OnCountChangedListener {

    public PropertyFilter filter;
    public PlusMinusPicker bedsPicker;
    public PlusMinusPicker bathroomsPicker;
    public PlusMinusPicker parkingsPicker;

    /**
     * Koin lazy injection; each interactor is resolved on the first getValue() call.
     */
    public Lazy<SaveFilterParamsInteractor> saveFilterParamsInteractor = KoinJavaComponent.inject(SaveFilterParamsInteractor.class);
    public Lazy<LoadFilterParamsInteractor> loadFilterParamsInteractor = KoinJavaComponent.inject(LoadFilterParamsInteractor.class);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_onboarding_bed_bath_garages, null);
    }

    public final void bind(@NonNull View v) {
        bedsPicker = (PlusMinusPicker) v.findViewById(R.id.pmp_bedrooms);
        bathroomsPicker = (PlusMinusPicker) v.findViewById(R.id.pmp_bathrooms);
        parkingsPicker = (PlusMinusPicker) v.findViewById(R.id.pmp_parkings);
        View btnNext = v.findViewById(R.id.btn_search_filters);
        if (btnNext != null) {
            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the filter is null, analytics gets 1, 1 and 0, which are the same
                    // values onBackPressed restores.
                    if (filter != null) {
                        AnalyticsManager.getInstance().onboardingMinimumFilters(filter.getRooms(), filter.getBathrooms(), filter.getGarages());
                    } else {
                        AnalyticsManager.getInstance().onboardingMinimumFilters(1, 1, 0);
                    }

                    // Starts from the stored params, or from a new FilterParams when none are
                    // stored, so the builder keeps the other fields and replaces only the three
                    // counts.
                    FilterParams filterParams = loadFilterParamsInteractor.getValue().execute();
                    if (filterParams == null) {
                        filterParams = new FilterParams();
                    }

                    saveFilterParamsInteractor.getValue().execute(new FilterParams
                            .Builder(filterParams)
                            .withBathrooms(filter.getBathrooms())
                            .withBedrooms(filter.getRooms())
                            .withParkingSpaces(filter.getGarages())
                            .build()
                    );

                    // The price step gets an empty arguments bundle.
                    OnboardingPriceFragment pfrag = new OnboardingPriceFragment();
                    pfrag.setArguments(new Bundle());

                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    // The four animations are enter, exit, pop enter and pop exit, so going back
                    // slides this screen in from the left.
                    transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
                    transaction.replace(R.id.large_container, pfrag);
                    // The back stack entry takes this class's name, so back returns to this
                    // screen.
                    transaction.addToBackStack(getClass().getName());
                    transaction.commit();
                }
            });
        }
    }

    /**
     * resId tells which picker changed. An unknown id changes no count, but the filter is still
     * saved.
     */
    @Override
    public void onCountChanged(int resId, int newCount) {
        if (resId == R.id.pmp_bedrooms) {
            filter.setRooms(newCount);
        } else if (resId == R.id.pmp_bathrooms) {
            filter.setBathrooms(newCount);
        } else if (resId == R.id.pmp_parkings) {
            filter.setGarages(newCount);
        }
        // Saving after every step keeps the stored filter equal to the pickers. For example,
        // moving bedrooms from 2 to 3 stores rooms = 3 right away.
        VivaApplication.getInstance().getSystemPreferences().saveCurrentFilter(filter);
    }

    public final void setupPickers() {
        bedsPicker.setCount(filter.getRooms());
        bathroomsPicker.setCount(filter.getBathrooms());
        parkingsPicker.setCount(filter.getGarages());

        // Each picker is capped at 4.
        bedsPicker.setMaxCount(4);
        bathroomsPicker.setMaxCount(4);
        parkingsPicker.setMaxCount(4);

        // Listeners are registered after the counts are seeded, so the seeding calls above are not
        // routed to onCountChanged.
        bedsPicker.setOnCountChangedListener(this);
        bathroomsPicker.setOnCountChangedListener(this);
        parkingsPicker.setOnCountChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bind(view);

        // Loaded after bind and before setupPickers, which reads the counts from it.
        filter = VivaApplication.getInstance().getSystemPreferences().loadCurrentFilter();
        setupPickers();
    }

    @Override
    public boolean onBackPressed() {

        // Restores the stored filter to 1, 1 and 0, then reloads it so the field matches what was
        // saved.
        filter.setRooms(1);
        filter.setBathrooms(1);
        filter.setGarages(0);
        VivaApplication.getInstance().getSystemPreferences().saveCurrentFilter(filter);

        filter = VivaApplication.getInstance().getSystemPreferences().loadCurrentFilter();

        FilterParams filterParams = loadFilterParamsInteractor.getValue().execute();
        if (filterParams == null) {
            filterParams = new FilterParams();
        }

        // The FilterParams counts are set to 0, while the PropertyFilter above keeps 1, 1 and 0.
        saveFilterParamsInteractor.getValue().execute(new FilterParams
                .Builder(filterParams)
                .withBathrooms(0)
                .withBedrooms(0)
                .withParkingSpaces(0)
                .build()
        );

        // GenericFragment's result decides whether the back press is consumed.
        return super.onBackPressed();
    }
}
