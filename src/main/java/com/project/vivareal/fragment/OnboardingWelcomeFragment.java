/*
 * Handles the first onboarding step, where the user chooses rent or sale. selectBusinessType
 * resets both filter stores. Preferences get a new PropertyFilter holding only the business id,
 * and the interactor gets new FilterParams built from the key that ListingPropertyMapper gives for
 * that id, so earlier filter choices are dropped. It then logs the start and the business type and
 * replaces this fragment with the property-type step.
 */
package com.project.vivareal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.jalderex.core.domain.entity.filters.FilterParams;
import com.jalderex.core.domain.interactor.filters.SaveFilterParamsInteractor;
import com.project.vivareal.R;
import com.project.vivareal.VivaApplication;
import com.project.vivareal.core.npv.ListingPropertyMapper;
import com.project.vivareal.legacyAnalytics.AnalyticsManager;
import com.project.vivareal.pojos.PropertyFilter;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class OnboardingWelcomeFragment extends Fragment {

    public Lazy<SaveFilterParamsInteractor> saveFilterParamsInteractor =
        KoinJavaComponent.inject(SaveFilterParamsInteractor.class);

    @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_onboarding_welcome, null);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    view.findViewById(R.id.onboarding_rent_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // "RENTA" is the id the price step later checks to show rent prices; "VENTA" leads it to
        // the sale list.
        selectBusinessType("RENTA");
      }
    });

    view.findViewById(R.id.onboarding_sale_button).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        selectBusinessType("VENTA");
      }
    });
  }

  public final void selectBusinessType(String businessType) {
    // Built fresh rather than loaded, which drops any fields of an earlier filter.
    PropertyFilter currentFilter = new PropertyFilter();
    currentFilter.setBusinessId(businessType);
    VivaApplication.getInstance().getSystemPreferences().saveCurrentFilter(currentFilter);
    FilterParams currentFilterParams = new FilterParams.Builder(ListingPropertyMapper.INSTANCE.findBusinessTypeKey(businessType)).build();
    saveFilterParamsInteractor.getValue().execute(currentFilterParams);
    AnalyticsManager.getInstance().onboardingStart();
    AnalyticsManager.getInstance().onboardingBusinessType(currentFilter.getBusinessId(),0);
    navigateToPropertyType();
  }

  public void navigateToPropertyType() {
      Fragment fragment = new OnboardingPropertyTypeMultipleFragment();
      fragment.setArguments(new Bundle());

      FragmentTransaction transaction = getFragmentManager().beginTransaction();
      transaction.setCustomAnimations(
              R.anim.slide_in_right, R.anim.slide_out_left,
              R.anim.slide_in_left, R.anim.slide_out_right
      );
      transaction.replace(R.id.large_container, fragment);
      // Added to the back stack under this class name, so Back returns to this choice.
      transaction.addToBackStack(this.getClass().getName());
      transaction.commit();
  }
}
