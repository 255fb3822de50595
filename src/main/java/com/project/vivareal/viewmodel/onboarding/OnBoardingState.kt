/*
 * States the onboarding view model publishes: progress on or off, fetched filter rules, suggested
 * listings with their count, or an error.
 */
package com.project.vivareal.viewmodel.onboarding

import com.jalderex.core.domain.entity.filters.FilterRule
import com.project.vivareal.pojos.Property
import com.project.vivareal.pojos.PropertyCount

sealed class OnBoardingState {
    object Normal : OnBoardingState()
    /** isProgress is a property, so observers can read the value. */
    class OnProgress(val isProgress: Boolean) : OnBoardingState()
    class OnFilterRulesFetched(val filterRules: List<FilterRule>) : OnBoardingState()
    class OnError(val error: Throwable) : OnBoardingState()
    /**
     * Pairs the mapped listings with the search's total count, which is 0 when the response has no
     * pagination data.
     */
    class OnSuggestedListingsFetched(
        val listings: List<Property>,
        val propertyCount: PropertyCount
    ) : OnBoardingState()
}
