/*
 * Loads onboarding data: the filter rules, and a page of suggested listings built from the saved
 * filter params plus the addresses in the saved location history. Each load publishes an
 * OnBoardingState and ties its subscription to the inherited disposables. fetchFilterRules
 * surrounds its request with progress states, while getSuggestedProperties publishes no progress.
 */
package com.project.vivareal.viewmodel.onboarding

import com.jalderex.core.domain.entity.filters.FilterParams
import com.jalderex.core.domain.interactor.filters.FilterRulesInteractor
import com.jalderex.core.domain.interactor.filters.LoadFilterParamsInteractor
import com.jalderex.core.domain.interactor.listing.GetListingsInteractor
import com.jalderex.core.domain.interactor.suggestions.GetLocationSuggestionSavedHistoryInteractor
import com.project.vivareal.core.common.FilterBuilder
import com.project.vivareal.core.ext.disposedBy
import com.project.vivareal.core.ext.mainThreadSafe
import com.project.vivareal.core.npv.ListingPropertyMapper
import com.project.vivareal.pojos.PropertyCount
import com.project.vivareal.viewmodel.BaseViewModel

import io.reactivex.Single

class OnBoardingViewModel(
    private val filterRulesInteractor: FilterRulesInteractor,
    private val getListingsInteractor: GetListingsInteractor,
    private val suggestionSavedHistoryInteractor: GetLocationSuggestionSavedHistoryInteractor,
    private val loadFilterParamsInteractor: LoadFilterParamsInteractor
) : BaseViewModel<OnBoardingState>(OnBoardingState.Normal) {

    fun fetchFilterRules() {
        // Progress is turned on before subscribing. Each outcome turns it off before publishing
        // the rules or the error, so observers see progress end first.
        _state.setValue(OnBoardingState.OnProgress(true))

        filterRulesInteractor.execute()
            .mainThreadSafe()
            .subscribe({ rules ->
                _state.setValue(OnBoardingState.OnProgress(false))
                _state.setValue(OnBoardingState.OnFilterRulesFetched(rules))
            }, { error ->
                _state.setValue(OnBoardingState.OnProgress(false))
                _state.setValue(OnBoardingState.OnError(error))
            })
            .disposedBy(disposables)
    }

    /**
     * Saved filter params are read when this method is called, but the suggestion history is read
     * only when the chain runs; with an empty history the builder gets an empty address list.
     */
    fun getSuggestedProperties() {
        startBuilderForSuggestedProperties(loadFilterParamsInteractor.execute())
                .map { params -> params.withAddresses(suggestionSavedHistoryInteractor.execute().map { it.address }) }
                .flatMap { suggestedParams ->
                    getListingsInteractor.execute(suggestedParams.build()).mainThreadSafe()
                            // Pair of mapped listings and their total count
                            .map { search ->
                                ListingPropertyMapper.toProperties(search.listings) to
                                        PropertyCount(search.page?.uriPagination?.total ?: 0)
                            }
                }
                .subscribe({ result ->
                    _state.setValue(OnBoardingState.OnSuggestedListingsFetched(result.first, result.second))
                }, { error -> _state.setValue(OnBoardingState.OnError(error)) })
                .disposedBy(disposables)
    }

    /**
     * Building is deferred until subscription, and with no saved params a default FilterParams is
     * the base. With the defaults, the request asks for page 1 from item 0, with 35 listings, 5
     * developments and category page RESULT.
     */
    fun startBuilderForSuggestedProperties(
        savedParams: FilterParams?,
        startPage: Int = 1,
        from: Int = 0,
        developmentSize: Int = 5
    ): Single<FilterParams.Builder> = Single.fromCallable {
        FilterParams.Builder(savedParams ?: FilterParams())
                .withPage(startPage)
                .withFrom(from)
                .withSize(35)
                .withDevelopmentsSize(developmentSize)
                .withCategoryPage("RESULT")
                .withIncludeFields(FilterBuilder.INCLUDE_FIELDS)
                .withCityWiseStreet()
    }
}
