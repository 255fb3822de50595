package com.project.vivareal.viewmodel.onboarding

import com.jalderex.core.domain.entity.filters.FilterRule
import com.project.vivareal.pojos.Property
import com.project.vivareal.pojos.PropertyCount

sealed class OnBoardingState {
    object Normal : OnBoardingState()
    /**
     * isProgress is only a constructor parameter, not a property, so observers cannot read the
     * value.
     */
    class OnProgress(isProgress: Boolean) : OnBoardingState()
    class OnFilterRulesFetched(val filterRules: List<FilterRule>) : OnBoardingState()
    class OnError(val error: Throwable) : OnBoardingState()
    /**
     * propertyCount holds the server total, which is 0 when pagination carries none.
     */
    class OnSuggestedListingsFetched(
        val listings: List<Property>,
        val propertyCount: PropertyCount
    ) : OnBoardingState()
}
