/*
 * Declares one provider method per data-layer dependency and turns them into a Koin module whose
 * definitions call those methods, resolving each argument from the same container. Caches follow a
 * chain: a named Store single feeds a named LocalStoreRepository single, that repository is handed
 * to a domain repository, and the domain repository in turn feeds interactors. Cloud services
 * receive the Retrofit resolved by type. Every named lookup must match the name given at
 * registration exactly, character for character.
 */
package com.jalderex.core.di

import android.content.Context
import android.content.SharedPreferences

import com.jalderex.core.Client
import com.jalderex.core.data.datasource.cloud.LocationSuggestionCloudRepository
import com.jalderex.core.data.datasource.cloud.SearchLocationSuggestionsCloudRepository
import com.jalderex.core.data.datasource.cloud.account.AccountCloudRepository
import com.jalderex.core.data.datasource.cloud.account.AccountFacebookCloudRepository
import com.jalderex.core.data.datasource.cloud.account.AccountGoogleCloudRepository
import com.jalderex.core.data.datasource.cloud.events.LeadCloudRepository
import com.jalderex.core.data.datasource.cloud.favorite.GlueFavoriteCloudRepository
import com.jalderex.core.data.datasource.cloud.favorite.UserInterestCloudRepository
import com.jalderex.core.data.datasource.cloud.filter.FilterRulesService
import com.jalderex.core.data.datasource.cloud.filter.FirebasePublicStorageServices
import com.jalderex.core.data.datasource.cloud.glossary.GlossaryService
import com.jalderex.core.data.datasource.cloud.listing.ListingCloudRepository
import com.jalderex.core.data.datasource.local.CommonLocalRepository
import com.jalderex.core.data.datasource.local.LocalStoreRepository
import com.jalderex.core.data.datasource.local.account.AccountLocalRepository
import com.jalderex.core.data.datasource.local.store.Store
import com.jalderex.core.data.repository.FacebookGraphRepository
import com.jalderex.core.data.repository.FacebookSocialRepositoryImpl
import com.jalderex.core.data.repository.SuggestionRepository
import com.jalderex.core.domain.entity.favorite.response.FavoriteResponse
import com.jalderex.core.domain.entity.filters.response.FilterRuleResponse
import com.jalderex.core.domain.entity.glossary.Glossary
import com.jalderex.core.domain.entity.listing.AmenityCategory
import com.jalderex.core.domain.entity.suggestion.LocationSuggestionItem
import com.jalderex.core.domain.entity.suggestion.RecentSearchItem
import com.jalderex.core.domain.interactor.filters.GetFilterParamsFromUrlInteractor
import com.jalderex.core.domain.interactor.filters.GetRecentSearchInteractor
import com.jalderex.core.domain.interactor.filters.SaveRecentSearchItemInteractor
import com.jalderex.core.domain.interactor.suggestions.ClearLocationSuggestionsInteractor
import com.jalderex.core.domain.interactor.suggestions.GetLocationSuggestionSavedHistoryInteractor
import com.jalderex.core.domain.interactor.suggestions.GetLocationSuggestionsInteractor
import com.jalderex.core.domain.interactor.suggestions.SaveSuggestedLocationInteractor
import com.jalderex.core.domain.repository.AccountRepository
import com.jalderex.core.domain.repository.CommonRepository
import com.jalderex.core.domain.repository.CurrentLocationSuggestionRepository
import com.jalderex.core.domain.repository.ListingRepository
import com.jalderex.core.domain.repository.LocationSuggestionRepository
import com.jalderex.core.domain.repository.RecommendationRepository
import com.jalderex.core.domain.repository.favorite.GlueFavoriteRepository
import com.jalderex.core.domain.repository.favorite.UserInterestRepository
import com.jalderex.core.domain.repository.filter.FilterParamsRepository
import com.jalderex.core.domain.repository.filter.FilterRulesRepository
import com.jalderex.core.domain.repository.filter.RecentSearchRepository
import com.jalderex.core.domain.repository.glossary.GlossaryRepository

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

import retrofit2.Retrofit

/**
 * Implement this interface to add your specific data classes, like singletons
 * or factories, to the core koin context and allow Injection to work.
 */
interface DataModule {

    /**
     * Called by its single definition with the application context. The resulting preferences are
     * injected by type into both the common local repository and the account local repository.
     */
    fun provideSharedPreferences(context: Context): SharedPreferences

    fun provideAccountCloudRepository(retrofit: Retrofit): AccountCloudRepository

    fun provideCommonLocalRepository(
        sharedPreferences: SharedPreferences,
        context: Context
    ): CommonLocalRepository

    fun provideCommonRepository(
        commonLocalRepository: CommonLocalRepository
    ): CommonRepository

    fun provideLeadCloudRepository(retrofit: Retrofit): LeadCloudRepository

    fun provideGlueFavoriteCloudRepository(
        retrofit: Retrofit
    ): GlueFavoriteCloudRepository

    fun provideUserInterestCloudRepository(
        retrofit: Retrofit
    ): UserInterestCloudRepository

    fun provideFilterRulesService(retrofit: Retrofit): FilterRulesService

    /**
     * In the module, localStore is the instance named localStoreFilterRules. fileName is whatever
     * String the container resolves by type, so a String definition must be reachable when this
     * single is first requested.
     */
    fun provideFilterRulesRepository(
        service: FilterRulesService,
        localStore: LocalStoreRepository<FilterRuleResponse>,
        fileName: String
    ): FilterRulesRepository

    /**
     * Its result is registered as storeUserInterest, and only the user-interest local repository
     * reads it.
     */
    fun provideFavoriteCacheStore(): Store<FavoriteResponse>

    fun provideFilterRuleCacheStore(): Store<FilterRuleResponse>

    /**
     * Receives the store named storeFilterRules; the returned cache is registered as
     * localStoreFilterRules and passed to provideFilterRulesRepository.
     */
    fun provideFilterRuleLocalRepository(store: Store<FilterRuleResponse>):
            LocalStoreRepository<FilterRuleResponse>

    fun provideUserInterestLocalRepository(store: Store<FavoriteResponse>):
            LocalStoreRepository<FavoriteResponse>

    fun provideListingCloudRepository(retrofit: Retrofit): ListingCloudRepository

    fun provideFilterParamsRepository(): FilterParamsRepository

    /**
     * localRepository is the cache named localStoreUserInterest, which wraps the store registered
     * as storeUserInterest.
     */
    fun provideUserInterestRepository(
        cloudRepository: UserInterestCloudRepository,
        localRepository: LocalStoreRepository<FavoriteResponse>,
        client: Client
    ): UserInterestRepository

    fun provideGlueFavoriteRepository(
        cloud: GlueFavoriteCloudRepository,
        client: Client
    ): GlueFavoriteRepository

    fun provideGlossaryService(retrofit: Retrofit): GlossaryService

    /**
     * Start of the glossary chain: this store is named storeGlossary, wrapped into
     * localStoreGlossary, and that cache is passed to provideGlossaryRepository.
     */
    fun provideGlossaryCacheStore(): Store<Glossary>

    fun provideGlossaryLocalRepository(store: Store<Glossary>):
            LocalStoreRepository<Glossary>

    fun provideListingRepository(
        cloud: ListingCloudRepository,
        client: Client
    ): ListingRepository

    /**
     * Start of the recent-search chain: storeRecentSearch is wrapped into
     * localStoreRecentSearchLocalStore, which backs the single RecentSearchRepository.
     */
    fun providesStoreRecentSearch(): Store<List<RecentSearchItem>>

    fun providesLocalRecentSearchRepository(
        store: Store<List<RecentSearchItem>>
    ): LocalStoreRepository<List<RecentSearchItem>>

    fun providesRecentSearchRepository(
        localStore: LocalStoreRepository<List<RecentSearchItem>>
    ): RecentSearchRepository

    /**
     * Both recent-search interactors are singles built over the same RecentSearchRepository
     * instance.
     */
    fun providesGetRecentSearchInteractor(
        recentSearchRepository: RecentSearchRepository
    ): GetRecentSearchInteractor

    fun providesSaveRecentSearchItemInteractor(
        recentSearchRepository: RecentSearchRepository
    ): SaveRecentSearchItemInteractor

    /**
     * The resulting single is also resolved by type in AmenitiesCategoriesRepositoryDefinition as
     * the cloud source for amenity categories.
     */
    fun provideFirebasePublicStorageService(retrofit: Retrofit): FirebasePublicStorageServices

    fun provideGlossaryRepository(
        service: GlossaryService,
        localStore: LocalStoreRepository<Glossary>
    ): GlossaryRepository

    /**
     * No provider wraps this store. The module builds the localStoreAmenitiesCategories cache by
     * calling the LocalStoreRepository constructor directly.
     */
    fun provideAmenitiesCategoriesStore(): Store<List<AmenityCategory>>

    /**
     * All four arguments are resolved by type alone, so each of these types must be registered
     * without a qualifier.
     */
    fun provideGetFilterParamsFromUrlInteractor(
        listingRepository: ListingRepository,
        filterParamStore: FilterParamsRepository,
        filterRulesRepository: FilterRulesRepository,
        suggestionRepository: SuggestionRepository
    ): GetFilterParamsFromUrlInteractor

    /**
     * localStore is the list cache named localStoreLocationSuggestion, and dataSource is the
     * LocationSuggestionCloudRepository single.
     */
    fun provideLocationSuggestionRepository(
        dataSource: LocationSuggestionCloudRepository,
        client: Client,
        localStore: LocalStoreRepository<List<LocationSuggestionItem>>
    ): LocationSuggestionRepository

    /**
     * socialRepository is not looked up in the container. The module constructs a new
     * FacebookSocialRepositoryImpl around a FacebookGraphRepository obtained by type, so this path
     * does not use FacebookSocialRepositoryDefinition.
     */
    fun provideAccountLocalRepository(
        sharedPreferences: SharedPreferences,
        socialRepository: FacebookSocialRepositoryImpl
    ): AccountLocalRepository

    /**
     * All five arguments are resolved by type; Client, like Retrofit, comes from the container
     * rather than from this interface.
     */
    fun provideAccountRepository(
        cloudRepository: AccountCloudRepository,
        localRepository: AccountLocalRepository,
        googleCloudRepository: AccountGoogleCloudRepository,
        facebookCloudRepository: AccountFacebookCloudRepository,
        client: Client
    ): AccountRepository

    fun provideAccountFacebookCloudRepository(
        retrofit: Retrofit
    ): AccountFacebookCloudRepository

    /**
     * Registered as a factory, so every FacebookSocialRepositoryImpl built by either path gets its
     * own graph repository.
     */
    fun provideFacebookGraphRepository(): FacebookGraphRepository

    fun provideAccountGoogleCloudRepository(
        retrofit: Retrofit
    ): AccountGoogleCloudRepository

    /**
     * This list store, named storeLocationSuggestion, is separate from
     * storeCurrentLocationSuggestion, which holds a single LocationSuggestionItem rather than a
     * list.
     */
    fun provideLocationSuggestionItemStore(): Store<List<LocationSuggestionItem>>

    fun providesLocationSuggestionLocalStoreRepository(
        store: Store<List<LocationSuggestionItem>>
    ): LocalStoreRepository<List<LocationSuggestionItem>>

    /**
     * The four location-suggestion interactors are factories, so each request yields a new
     * interactor over the one LocationSuggestionRepository single.
     */
    fun provideClearLocationSuggestionsInteractor(
        locationSuggestionRepository: LocationSuggestionRepository
    ): ClearLocationSuggestionsInteractor

    fun provideSaveSuggestedLocationInteractor(
        locationSuggestionRepository: LocationSuggestionRepository
    ): SaveSuggestedLocationInteractor

    /**
     * Also receives the GlossaryRepository single, which is backed by the localStoreGlossary
     * cache.
     */
    fun provideGetLocationSuggestionsInteractor(
        repository: LocationSuggestionRepository,
        glossaryRepository: GlossaryRepository
    ): GetLocationSuggestionsInteractor

    fun provideGetLocationSuggestionSavedHistoryInteractor(
        locationSuggestionRepository: LocationSuggestionRepository
    ): GetLocationSuggestionSavedHistoryInteractor

    /**
     * Unlike the other domain repositories, this one receives Retrofit directly instead of a
     * separate cloud repository.
     */
    fun provideRecommendationRepository(
        retrofit: Retrofit,
        client: Client
    ): RecommendationRepository

    fun provideSearchLocationSuggestionsCloudRepository(
        retrofit: Retrofit
    ): SearchLocationSuggestionsCloudRepository

    fun provideLocationSuggestionCloudRepository(
        retrofit: Retrofit
    ): LocationSuggestionCloudRepository

    // Store and LocalStoreRepository are generic and erased at runtime, so each one is registered by name
    val module: Module get() = module {
        // Each read of module runs this builder again and returns a new Module. Koin creates
        // singles lazily on first request, so a definition may refer to one declared further down.
        single { provideSharedPreferences(androidContext()) }
        single { provideAccountCloudRepository(get()) }
        single { provideCommonLocalRepository(get(), androidContext()) }
        single { provideCommonRepository(get()) }
        single { provideLeadCloudRepository(get()) }
        single { provideGlueFavoriteCloudRepository(get()) }
        single { provideUserInterestCloudRepository(get()) }
        single { provideFilterRulesService(get()) }
        // The third get() resolves the fileName String by type only; localStoreFilterRules is
        // declared two lines below, which works because resolution is lazy.
        single { provideFilterRulesRepository(get(), get(named("localStoreFilterRules")), get()) }
        single(named("storeFilterRules")) { provideFilterRuleCacheStore() }
        // The outer name is what consumers ask for; the inner name must equal the store registered
        // just above.
        single(named("localStoreFilterRules")) { provideFilterRuleLocalRepository(get(named("storeFilterRules"))) }
        single(named("storeUserInterest")) { provideFavoriteCacheStore() }
        single(named("localStoreUserInterest")) { provideUserInterestLocalRepository(get(named("storeUserInterest"))) }
        single { provideListingCloudRepository(get()) }
        single { provideFilterParamsRepository() }
        // The user-interest repository receives the cache by name, while its cloud repository and
        // Client are resolved by type.
        single { provideUserInterestRepository(get(), get(named("localStoreUserInterest")), get()) }
        single { provideGlueFavoriteRepository(get(), get()) }
        single { provideGlossaryService(get()) }
        single(named("storeGlossary")) { provideGlossaryCacheStore() }
        single(named("localStoreGlossary")) { provideGlossaryLocalRepository(get(named("storeGlossary"))) }
        single { provideListingRepository(get(), get()) }
        single(named("storeRecentSearch")) { providesStoreRecentSearch() }
        // The name here, localStoreRecentSearchLocalStore, differs in pattern from the other
        // caches, and the lookup in the next definition must repeat it exactly.
        single(named("localStoreRecentSearchLocalStore")) { providesLocalRecentSearchRepository(get(named("storeRecentSearch"))) }
        single { providesRecentSearchRepository(get(named("localStoreRecentSearchLocalStore"))) }
        // Registered as singles, so both interactors are created once and share the recent-search
        // repository.
        single { providesGetRecentSearchInteractor(get()) }
        single { providesSaveRecentSearchItemInteractor(get()) }
        single { provideFirebasePublicStorageService(get()) }
        single { provideGlossaryRepository(get(), get(named("localStoreGlossary"))) }
        single(named("storeAmenitiesCategories")) { provideAmenitiesCategoriesStore() }
        single(named("localStoreAmenitiesCategories")) {
            // The explicit type argument on get fixes the generic type of the repository. With no
            // provider method here, there is no declared return type for the compiler to infer it
            // from.
            LocalStoreRepository(get<Store<List<AmenityCategory>>>(named("storeAmenitiesCategories")))
        }
        single { provideGetFilterParamsFromUrlInteractor(get(), get(), get(), get()) }
        single(named("storeLocationSuggestion")) { provideLocationSuggestionItemStore() }
        single(named("localStoreLocationSuggestion")) {
            providesLocationSuggestionLocalStoreRepository(get(named("storeLocationSuggestion")))
        }
        single { provideLocationSuggestionCloudRepository(get()) }
        // Named lookup picks the list cache; the cloud repository and Client are resolved by type.
        single { provideLocationSuggestionRepository(get(), get(), get(named("localStoreLocationSuggestion"))) }
        // Builds FacebookSocialRepositoryImpl inline from a resolved FacebookGraphRepository;
        // because that repository is a factory, this instance gets a graph repository of its own.
        single { provideAccountLocalRepository(get(), FacebookSocialRepositoryImpl(get())) }
        single { provideAccountFacebookCloudRepository(get()) }
        single { provideAccountGoogleCloudRepository(get()) }
        // Factory, so each request builds a new AmenitiesCategoriesRepositoryImpl, but every one
        // of them shares the single cloud service and the single named cache.
        factory(definition = AmenitiesCategoriesRepositoryDefinition)
        factory { provideFacebookGraphRepository() }
        // Singles, so one AccountRepository is built and shared, combining the cloud, local,
        // Google and Facebook account repositories with the Client.
        single { provideAccountRepository(get(), get(), get(), get(), get()) }
        // Registered under the concrete FacebookSocialRepositoryImpl type, so it is only resolved
        // when that exact type is requested.
        factory(definition = FacebookSocialRepositoryDefinition)
        // Also keyed by the concrete LeadRepositoryImpl type; each request wraps the single
        // LeadCloudRepository in a new instance.
        factory(definition = LeadRepositoryDefinition)
        // Factories: a new interactor is built for every request.
        factory { provideClearLocationSuggestionsInteractor(get()) }
        factory { provideSaveSuggestedLocationInteractor(get()) }
        factory { provideGetLocationSuggestionsInteractor(get(), get()) }
        factory { provideGetLocationSuggestionSavedHistoryInteractor(get()) }
        single { provideRecommendationRepository(get(), get()) }
        single { provideSearchLocationSuggestionsCloudRepository(get()) }

        // A single, so GoogleSocialRepositoryImpl is constructed once and registered under its
        // concrete type.
        single(definition = GoogleSocialRepositoryDefinition)
        // The explicit type argument registers the concrete store as
        // Store<LocationSuggestionItem>, which is what
        // CurrentLocationSuggestionLocalStoreDefinition asks for by the name
        // storeCurrentLocationSuggestion.
        single<Store<LocationSuggestionItem>>(
            named("storeCurrentLocationSuggestion"),
            definition = CurrentLocationSuggestionItemStoreDefinition
        )
        // Registered as LocalStoreRepository<LocationSuggestionItem> under
        // localStoreCurrentLocationSuggestionItem, the name the current-location repository
        // definition looks up.
        single(
            named("localStoreCurrentLocationSuggestionItem"),
            definition = CurrentLocationSuggestionLocalStoreDefinition
        )
        // The explicit interface type lets the two interactor definitions below resolve this
        // single through CurrentLocationSuggestionRepository, even though the definition returns
        // the implementation class.
        single<CurrentLocationSuggestionRepository>(definition = CurrentLocationSuggestionRepositoryDefinition)
        // Both current-location interactors are factories that share the one repository single
        // registered above.
        factory(definition = SaveCurrentLocationSuggestionItemInteractorDefinition)
        factory(definition = GetCurrentLocationSuggestionItemInteractorDefinition)
    }
}
