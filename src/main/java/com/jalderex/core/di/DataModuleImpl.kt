/*
 * Wires the app's data layer by turning a Retrofit instance, a Context, SharedPreferences and a
 * Client into cloud services, local stores and repositories, then into the interactors built on
 * them. Cloud services are Retrofit proxies of annotated interfaces. Cached data follows one
 * chain: a concrete Store<T> is wrapped in a LocalStoreRepository<T>, and that goes into a
 * repository implementation, often next to a cloud service and the Client. Interactors take only
 * repository interfaces, so a provider's inputs have to be built before it is called.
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
import com.jalderex.core.data.datasource.cloud.listing.RecommendationsCloudRepository
import com.jalderex.core.data.datasource.local.CommonLocalRepository
import com.jalderex.core.data.datasource.local.LocalStoreRepository
import com.jalderex.core.data.datasource.local.account.AccountLocalRepository
import com.jalderex.core.data.datasource.local.favorite.FavoriteStore
import com.jalderex.core.data.datasource.local.filter.FilterParamStore
import com.jalderex.core.data.datasource.local.filter.FilterRuleStore
import com.jalderex.core.data.datasource.local.filter.LocationSuggestionItemStore
import com.jalderex.core.data.datasource.local.filter.RecentSearchItemStore
import com.jalderex.core.data.datasource.local.glossary.AmenitiesCategoriesStore
import com.jalderex.core.data.datasource.local.glossary.GlossaryStore
import com.jalderex.core.data.datasource.local.store.Store
import com.jalderex.core.data.repository.AccountRepositoryImpl
import com.jalderex.core.data.repository.CommonRepositoryImpl
import com.jalderex.core.data.repository.FacebookGraphRepository
import com.jalderex.core.data.repository.FacebookGraphRepositoryImpl
import com.jalderex.core.data.repository.FacebookSocialRepositoryImpl
import com.jalderex.core.data.repository.ListingRepositoryImpl
import com.jalderex.core.data.repository.LocationSuggestionRepositoryImpl
import com.jalderex.core.data.repository.RecentSearchRepositoryImpl
import com.jalderex.core.data.repository.RecommendationRepositoryImpl
import com.jalderex.core.data.repository.SuggestionRepository
import com.jalderex.core.data.repository.favorite.GlueFavoriteRepositoryImpl
import com.jalderex.core.data.repository.favorite.UserInterestRepositoryImpl
import com.jalderex.core.data.repository.filter.FilterParamsRepositoryImpl
import com.jalderex.core.data.repository.filter.FilterRulesRepositoryImpl
import com.jalderex.core.data.repository.glossary.GlossaryRepositoryImpl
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
import com.jalderex.core.domain.repository.ListingRepository
import com.jalderex.core.domain.repository.LocationSuggestionRepository
import com.jalderex.core.domain.repository.RecommendationRepository
import com.jalderex.core.domain.repository.favorite.GlueFavoriteRepository
import com.jalderex.core.domain.repository.favorite.UserInterestRepository
import com.jalderex.core.domain.repository.filter.FilterParamsRepository
import com.jalderex.core.domain.repository.filter.FilterRulesRepository
import com.jalderex.core.domain.repository.filter.RecentSearchRepository
import com.jalderex.core.domain.repository.glossary.GlossaryRepository

import retrofit2.Retrofit

/**
 * Has no fields, so every provider builds a new object on each call. Whether instances are shared,
 * for example one LocationSuggestionRepository for several interactors, is up to whoever calls
 * these methods.
 */
class DataModuleImpl : DataModule {

    // AccountRepository
    override fun provideAccountCloudRepository(retrofit: Retrofit) : AccountCloudRepository {
        // Retrofit.create returns a proxy that implements the interface. Its requests take their
        // paths from that interface's annotations and their base URL and converters from the given
        // Retrofit, so every cloud service here depends on how that instance was configured.
        return retrofit.create(AccountCloudRepository::class.java)
    }

    override fun provideAccountFacebookCloudRepository(retrofit: Retrofit) : AccountFacebookCloudRepository {
        return retrofit.create(AccountFacebookCloudRepository::class.java)
    }

    override fun provideAccountGoogleCloudRepository(retrofit: Retrofit) : AccountGoogleCloudRepository {
        return retrofit.create(AccountGoogleCloudRepository::class.java)
    }

    /**
     * Takes the concrete FacebookSocialRepositoryImpl rather than an interface, so the caller must
     * build that class itself.
     */
    override fun provideAccountLocalRepository(sharedPreferences: SharedPreferences, socialRepository: FacebookSocialRepositoryImpl): AccountLocalRepository {
        return AccountLocalRepository(sharedPreferences, socialRepository)
    }

    override fun provideAccountRepository(
        cloudRepository: AccountCloudRepository,
        localRepository: AccountLocalRepository,
        googleCloudRepository: AccountGoogleCloudRepository,
        facebookCloudRepository: AccountFacebookCloudRepository,
        client: Client
    ) : AccountRepository {
        // Arguments go through in the same order as the parameters: main cloud, local, Google
        // cloud, Facebook cloud, then client. Keep that order if the constructor changes.
        return AccountRepositoryImpl(
            cloudRepository,
            localRepository,
            googleCloudRepository,
            facebookCloudRepository,
            client
        )
    }

    // ListingRepository
    override fun provideLeadCloudRepository(retrofit: Retrofit) : LeadCloudRepository {
        // Returned on its own: no repository built in this module takes a LeadCloudRepository.
        return retrofit.create(LeadCloudRepository::class.java)
    }

    override fun provideListingCloudRepository(retrofit: Retrofit) : ListingCloudRepository {
        return retrofit.create(ListingCloudRepository::class.java)
    }

    override fun provideListingRepository(cloud: ListingCloudRepository, client: Client) : ListingRepository {
        // Gets only the cloud service and the Client, with no LocalStoreRepository, unlike the
        // favorite, suggestion, filter and glossary repositories.
        return ListingRepositoryImpl(cloud, client)
    }

    // CommonRepository
    override fun provideCommonLocalRepository(sharedPreferences: SharedPreferences, context: Context) : CommonLocalRepository {
        // Also takes the Context, not just preferences. Both values pass through unchanged.
        return CommonLocalRepository(sharedPreferences, context)
    }

    override fun provideCommonRepository(commonLocalRepository: CommonLocalRepository) : CommonRepository {
        return CommonRepositoryImpl(commonLocalRepository)
    }

    override fun provideFacebookGraphRepository(): FacebookGraphRepository {
        // Has no inputs, so it can be called before any other provider.
        return FacebookGraphRepositoryImpl()
    }

    override fun provideSharedPreferences(context: Context) : SharedPreferences {
        // The file name is a fixed literal with private mode. Any provider given this
        // SharedPreferences reads and writes that one file, and a new name would open a different
        // file and leave earlier saved values behind.
        return context.getSharedPreferences("ALFRED", Context.MODE_PRIVATE)
    }

    // Favorite Region
    override fun provideGlueFavoriteCloudRepository(retrofit: Retrofit) : GlueFavoriteCloudRepository {
        return retrofit.create(GlueFavoriteCloudRepository::class.java)
    }

    override fun provideGlueFavoriteRepository(cloud: GlueFavoriteCloudRepository,
                                               client: Client) : GlueFavoriteRepository {
        // Remote only: the favorite cache store provided below goes to the user interest chain,
        // not here.
        return GlueFavoriteRepositoryImpl(cloud, client)
    }

    override fun provideFavoriteCacheStore() : Store<FavoriteResponse> {
        // Start of the favorites cache chain: this store is wrapped at the next local-repository
        // provider and reaches UserInterestRepositoryImpl.
        return FavoriteStore()
    }

    override fun provideUserInterestCloudRepository(retrofit: Retrofit) : UserInterestCloudRepository {
        return retrofit.create(UserInterestCloudRepository::class.java)
    }

    override fun provideUserInterestLocalRepository(store: Store<FavoriteResponse>): LocalStoreRepository<FavoriteResponse> {
        // Generic wrapper around whatever Store<FavoriteResponse> is passed. The user interest
        // name comes only from where its result is used.
        return LocalStoreRepository(store)
    }

    override fun provideUserInterestRepository(cloudRepository: UserInterestCloudRepository,
                                               localRepository: LocalStoreRepository<FavoriteResponse>,
                                               client:Client) : UserInterestRepository {
        // Combines the remote service, the FavoriteResponse cache and the Client in that order.
        return UserInterestRepositoryImpl(cloudRepository, localRepository, client)
    }

    override fun provideRecommendationRepository(retrofit: Retrofit, client: Client) : RecommendationRepository {
        // Builds its cloud service inline instead of taking it as a parameter, so there is no
        // separate provider for RecommendationsCloudRepository and each call makes a new proxy.
        val recommendationsCloudRepository = retrofit.create<RecommendationsCloudRepository>(RecommendationsCloudRepository::class.java)

        return RecommendationRepositoryImpl(recommendationsCloudRepository, client)
    }

    // Location Suggestion
    override fun provideLocationSuggestionCloudRepository(retrofit: Retrofit) : LocationSuggestionCloudRepository {
        return retrofit.create(LocationSuggestionCloudRepository::class.java)
    }

    override fun provideSearchLocationSuggestionsCloudRepository(retrofit: Retrofit): SearchLocationSuggestionsCloudRepository {
        return retrofit.create(SearchLocationSuggestionsCloudRepository::class.java)
    }

    override fun provideLocationSuggestionItemStore(): Store<List<LocationSuggestionItem>> {
        // First link of the suggestion cache chain: store, then LocalStoreRepository, then
        // LocationSuggestionRepositoryImpl.
        return LocationSuggestionItemStore()
    }

    override fun providesLocationSuggestionLocalStoreRepository(store: Store<List<LocationSuggestionItem>>): LocalStoreRepository<List<LocationSuggestionItem>> {
        return LocalStoreRepository(store)
    }

    override fun provideLocationSuggestionRepository(dataSource: LocationSuggestionCloudRepository,
                                                     client: Client,
                                                     localStore: LocalStoreRepository<List<LocationSuggestionItem>>): LocationSuggestionRepository {
        // The parameters arrive as dataSource, client, localStore, but the constructor takes
        // dataSource, localStore, client. Match the constructor, not the parameter list, when
        // editing.
        return LocationSuggestionRepositoryImpl(dataSource, localStore, client)
    }

    // Location Suggestion Interactor
    override fun provideGetLocationSuggestionsInteractor(
        repository: LocationSuggestionRepository,
        glossaryRepository: GlossaryRepository) : GetLocationSuggestionsInteractor {
        // Needs a GlossaryRepository as well, so the glossary chain must be built before this
        // interactor.
        return GetLocationSuggestionsInteractor(
            repository,
            glossaryRepository
        )
    }

    // Location Suggestion Interactor
    override fun provideGetLocationSuggestionSavedHistoryInteractor(locationSuggestionRepository: LocationSuggestionRepository) : GetLocationSuggestionSavedHistoryInteractor {
        // This interactor and the clear and save interactors below each wrap only a
        // LocationSuggestionRepository. They see each other's saved history only when they are
        // handed the same repository instance.
        return GetLocationSuggestionSavedHistoryInteractor(
            locationSuggestionRepository
        )
    }

    override fun provideClearLocationSuggestionsInteractor(locationSuggestionRepository: LocationSuggestionRepository) : ClearLocationSuggestionsInteractor {
        return ClearLocationSuggestionsInteractor(
            locationSuggestionRepository
        )
    }
    // Location Suggestion Interactor
    override fun provideSaveSuggestedLocationInteractor(locationSuggestionRepository: LocationSuggestionRepository) : SaveSuggestedLocationInteractor {
        return SaveSuggestedLocationInteractor(
            locationSuggestionRepository
        )
    }

    // Filter
    override fun provideFilterRulesService(retrofit: Retrofit): FilterRulesService {
        // Remote half of the filter rules chain; the cache half is the FilterRuleResponse store
        // and its wrapper below.
        return retrofit.create(FilterRulesService::class.java)
    }

    override fun provideFilterRuleCacheStore(): Store<FilterRuleResponse> {
        // Concrete store behind the filter rules cache, wrapped at the next provider.
        return FilterRuleStore()
    }

    override fun provideFilterRuleLocalRepository(store: Store<FilterRuleResponse>): LocalStoreRepository<FilterRuleResponse> {
        return LocalStoreRepository( store )
    }

    override fun provideFilterRulesRepository(service: FilterRulesService,
                                     localStore: LocalStoreRepository<FilterRuleResponse>,
                                     fileName: String): FilterRulesRepository {

        // fileName is passed through unchanged, with no check here for empty or null values.
        return FilterRulesRepositoryImpl( service, localStore, fileName )
    }


    // GlossaryRepository
    override fun provideGlossaryService(retrofit: Retrofit) : GlossaryService {
        // Remote half of the glossary chain.
        return retrofit.create(GlossaryService::class.java)
    }

    override fun provideGlossaryCacheStore() : Store<Glossary> {
        // Glossary cache store, wrapped at the next provider and used by GlossaryRepositoryImpl.
        return GlossaryStore()
    }

    override fun provideGlossaryLocalRepository(store: Store<Glossary>) : LocalStoreRepository<Glossary> {
        return LocalStoreRepository(store)
    }

    override fun provideAmenitiesCategoriesStore() : Store<List<AmenityCategory>> {
        // Returned bare: no LocalStoreRepository wrapper for amenity categories is built in this
        // module.
        return AmenitiesCategoriesStore()
    }

    override fun provideGlossaryRepository(service: GlossaryService, localStore: LocalStoreRepository<Glossary>): GlossaryRepository {
        // Pairs the remote glossary service with its cache. This repository is also an input to
        // GetLocationSuggestionsInteractor.
        return GlossaryRepositoryImpl(service, localStore)
    }

    // FilterRepository
    override fun provideFilterParamsRepository() : FilterParamsRepository {
        // Builds the whole store, wrapper and repository chain inline with no parameters, so each
        // call starts from a new FilterParamStore instead of one passed in.
        return FilterParamsRepositoryImpl(LocalStoreRepository(FilterParamStore()))
    }

    //RecentSearch
    override fun providesRecentSearchRepository(localStore: LocalStoreRepository<List<RecentSearchItem>>): RecentSearchRepository {
        // Last link of the recent-search chain. The store is built by providesStoreRecentSearch,
        // wrapped by providesLocalRecentSearchRepository and consumed here. The get and save
        // interactors then take this repository.
        return RecentSearchRepositoryImpl(localStore)
    }

    override fun providesLocalRecentSearchRepository(store: Store<List<RecentSearchItem>>): LocalStoreRepository<List<RecentSearchItem>> {
        // Wraps the recent-search store so the repository reaches it through LocalStoreRepository
        // rather than through Store directly.
        return LocalStoreRepository(store)
    }

    override fun providesStoreRecentSearch(): Store<List<RecentSearchItem>> {
        return RecentSearchItemStore()
    }

    override fun providesGetRecentSearchInteractor(recentSearchRepository: RecentSearchRepository) : GetRecentSearchInteractor {
        // Wraps only RecentSearchRepository. It reads what the save interactor wrote only when
        // both are given the same repository instance.
        return GetRecentSearchInteractor(recentSearchRepository)
    }


    override fun providesSaveRecentSearchItemInteractor(recentSearchRepository: RecentSearchRepository) : SaveRecentSearchItemInteractor {
        return SaveRecentSearchItemInteractor(recentSearchRepository)
    }

    override fun provideFirebasePublicStorageService(retrofit: Retrofit) : FirebasePublicStorageServices {
        // Made from the same Retrofit as the other services, so it uses that instance's base URL.
        return retrofit.create(FirebasePublicStorageServices::class.java)
    }

    override fun provideGetFilterParamsFromUrlInteractor(listingRepository: ListingRepository,
                                                         filterParamStore: FilterParamsRepository,
                                                         filterRulesRepository: FilterRulesRepository,
                                                         suggestionRepository: SuggestionRepository) : GetFilterParamsFromUrlInteractor {
        // Argument order is listing, filter params, filter rules, then suggestion. The
        // filterParamStore parameter is a FilterParamsRepository despite its name, and
        // SuggestionRepository comes from no provider here.
        return GetFilterParamsFromUrlInteractor(listingRepository, filterParamStore, filterRulesRepository, suggestionRepository)
    }
}
