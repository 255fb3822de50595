/*
 * Registers the data layer with a Koin module: each definition pairs a type, sometimes a string
 * qualifier, and a lambda or definition value that builds the instance, mostly by calling a
 * provide method on the wrapped DataModule. Nothing is built during registration; a provider runs
 * only when some scope resolves that type, and its own scope.get() calls pull dependencies from
 * the same graph, so cloud services, stores, local store repositories, repositories and
 * interactors chain into one another on demand. Because lookups happen at resolution time, the
 * order of definitions does not matter, but every qualifier string must match exactly between a
 * definition and each get() that names it. Most entries are factories; the few singles keep one
 * shared store or repository per Koin application.
 */
package com.jalderex.core.di

import android.content.SharedPreferences
import com.jalderex.core.AlfredContextProvider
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
import com.jalderex.core.data.datasource.local.advertiser.ContactedListingRepository
import com.jalderex.core.data.datasource.local.store.Store
import com.jalderex.core.data.repository.FacebookGraphRepository
import com.jalderex.core.data.repository.FacebookSocialRepositoryImpl
import com.jalderex.core.data.repository.GoogleSocialRepositoryImpl
import com.jalderex.core.data.repository.SuggestionRepository
import com.jalderex.core.domain.entity.favorite.response.FavoriteResponse
import com.jalderex.core.domain.entity.filters.response.FilterRuleResponse
import com.jalderex.core.domain.entity.ContactedListing
import com.jalderex.core.domain.entity.filters.Suggestion
import com.jalderex.core.domain.entity.glossary.Glossary
import com.jalderex.core.domain.entity.listing.AmenityCategory
import com.jalderex.core.domain.entity.suggestion.LocationSuggestionItem
import com.jalderex.core.domain.entity.suggestion.RecentSearch
import com.jalderex.core.domain.entity.suggestion.RecentSearchItem
import com.jalderex.core.domain.interactor.filters.ClearRecentSearchesInteractor
import com.jalderex.core.domain.interactor.filters.GetFilterParamsFromUrlInteractor
import com.jalderex.core.domain.interactor.filters.GetRecentSearchInteractor
import com.jalderex.core.domain.interactor.filters.SaveRecentSearchItemInteractor
import com.jalderex.core.domain.interactor.suggestions.ClearCurrentLocationSuggestionItemInteractor
import com.jalderex.core.domain.interactor.suggestions.ClearLocationSuggestionsInteractor
import com.jalderex.core.domain.interactor.suggestions.GetCurrentLocationSuggestionItemInteractor
import com.jalderex.core.domain.interactor.suggestions.GetLocationSuggestionSavedHistoryInteractor
import com.jalderex.core.domain.interactor.suggestions.GetLocationSuggestionsInteractor
import com.jalderex.core.domain.interactor.suggestions.SaveCurrentLocationSuggestionItemInteractor
import com.jalderex.core.domain.interactor.suggestions.SaveSuggestedLocationInteractor
import com.jalderex.core.domain.interactor.suggestions.v2.ClearRecentSearchInteractor
import com.jalderex.core.domain.interactor.suggestions.v2.DeleteSuggestionInteractor
import com.jalderex.core.domain.interactor.suggestions.v2.GetRecentSearchedSuggestionsInteractor
import com.jalderex.core.domain.interactor.suggestions.v2.GetSavedSuggestionsInteractor
import com.jalderex.core.domain.interactor.suggestions.v2.GetSearchLocationSuggestionsInteractor
import com.jalderex.core.domain.interactor.suggestions.v2.MigrateLocationsToSuggestionsInteractor
import com.jalderex.core.domain.interactor.suggestions.v2.SaveSuggestionInteractor
import com.jalderex.core.domain.repository.AccountRepository
import com.jalderex.core.domain.repository.AmenitiesCategoriesRepository
import com.jalderex.core.domain.repository.CommonRepository
import com.jalderex.core.domain.repository.CurrentLocationSuggestionRepository
import com.jalderex.core.domain.repository.LeadRepository
import com.jalderex.core.domain.repository.ListingRepository
import com.jalderex.core.domain.repository.LocationSuggestionRepository
import com.jalderex.core.domain.repository.RecommendationRepository
import com.jalderex.core.domain.repository.SearchLocationSuggestionsRepository
import com.jalderex.core.domain.repository.favorite.GlueFavoriteRepository
import com.jalderex.core.domain.repository.favorite.UserInterestRepository
import com.jalderex.core.domain.repository.filter.FilterParamsRepository
import com.jalderex.core.domain.repository.filter.FilterRulesRepository
import com.jalderex.core.domain.repository.filter.RecentSearchRepository
import com.jalderex.core.domain.repository.glossary.GlossaryRepository
import org.koin.core.module.Module
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

// Registers the data layer definitions on the given Koin module.
class DataModuleKoinModule(private val dataModule: DataModule) : Function1<Module, Unit> {
  /**
   * Because the class is a (Module) -> Unit, an instance can be passed wherever Koin expects a
   * module declaration lambda; invoke only records definitions on the given module and calls no
   * provider method itself.
   */
  override fun invoke(module: Module) {
    // run makes the module the receiver, so each factory and single call below adds its definition
    // to this module.
    module.run {
      // Every inline definition in this method ignores its DefinitionParameters, so parameters
      // supplied at a get() call have no effect on what they build. Each one closes over
      // dataModule, which therefore stays reachable for as long as the definitions do.
      val definition_r0 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideSharedPreferences(scope.get())
      }
      // Kind.Factory: provideSharedPreferences runs again on every request and Koin keeps no
      // instance. Registered on rootScope, so any scope can resolve it.
      // With the override flag false, adding a second definition with the same primary type,
      // qualifier and scope qualifier fails instead of replacing this one.
      factory<SharedPreferences>(definition = definition_r0)
      // A bare scope.get() infers the requested type from the provider method's parameter type, so
      // changing a provide method's signature silently changes which definition is looked up; an
      // unregistered type fails only when the definition is first resolved, not here.
      val definition_r1 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideAccountCloudRepository(scope.get())
      }
      factory<AccountCloudRepository>(definition = definition_r1)
      // Dependencies named with a retrofit_ qualifier are not declared in this module; they must
      // be registered under exactly that string in some module loaded into the same Koin
      // application, or resolution fails.
      val definition_r2 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideUserInterestCloudRepository(scope.get(named("retrofit_user_interest")))
      }
      factory<UserInterestCloudRepository>(definition = definition_r2)
      // Koin keys definitions by the erased class, so Store and LocalStoreRepository with
      // different type arguments share a key and only the qualifier tells them apart; the
      // qualifier is what keeps these same-class definitions from clashing.
      val qualifier_r3 = named("localStoreFavoriteResponse")
      // The store is requested with no qualifier, so it matches the one unqualified Store
      // definition in this module, the favorite cache store factory; any second unqualified Store
      // definition would collide with it.
      val definition_r3 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideUserInterestLocalRepository(scope.get<Store<FavoriteResponse>>())
      }
      // Being a single, this repository is built on its first request and then reused, so the one
      // favorite store it received from the factory stays fixed for the rest of the application;
      // code that gets Store<FavoriteResponse> directly receives a different, fresh store.
      single<LocalStoreRepository<FavoriteResponse>>(qualifier_r3, definition = definition_r3)
      // The middle argument is the shared single above; the first and third are bare gets resolved
      // by the provider's parameter types. For example, two UserInterestRepository requests yield
      // two repositories but the same local store repository and the same store.
      val definition_r4 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideUserInterestRepository(scope.get(), scope.get(named("localStoreFavoriteResponse")), scope.get())
      }
      factory<UserInterestRepository>(definition = definition_r4)
      val definition_r5 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideGlueFavoriteCloudRepository(scope.get(named("retrofit_glue")))
      }
      factory<GlueFavoriteCloudRepository>(definition = definition_r5)
      val definition_r6 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideGlueFavoriteRepository(scope.get(), scope.get())
      }
      factory<GlueFavoriteRepository>(definition = definition_r6)
      val definition_r7 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideAccountGoogleCloudRepository(scope.get())
      }
      factory<AccountGoogleCloudRepository>(definition = definition_r7)
      val definition_r8 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideAccountFacebookCloudRepository(scope.get())
      }
      factory<AccountFacebookCloudRepository>(definition = definition_r8)
      // All five dependencies are bare gets, each resolved purely by the matching parameter type
      // of provideAccountRepository, so their order must follow that method's parameter list.
      val definition_r9 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideAccountRepository(
          scope.get(),
          scope.get(),
          scope.get(),
          scope.get(),
          scope.get()
          )
      }
      factory<AccountRepository>(definition = definition_r9)
      val definition_r10 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideAccountLocalRepository(scope.get(), scope.get())
      }
      factory<AccountLocalRepository>(definition = definition_r10)
      val definition_r11 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideCommonRepository(scope.get())
      }
      factory<CommonRepository>(definition = definition_r11)
      val definition_r12 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideCommonLocalRepository(scope.get(), scope.get())
      }
      factory<CommonLocalRepository>(definition = definition_r12)
      // This provider takes no dependencies, so the scope is ignored and each request just calls
      // the provide method again.
      val definition_r13 = { _: Scope, _: DefinitionParameters ->
        dataModule.provideFacebookGraphRepository()
      }
      factory<FacebookGraphRepository>(definition = definition_r13)
      // A ready-made definition value is passed here instead of an inline lambda; it must have the
      // same (Scope, DefinitionParameters) shape, and this class does not hand it dataModule.
      val definition_r14 = LeadRepositoryDefinition
      factory<LeadRepository>(definition = definition_r14)
      val definition_r15 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideLeadCloudRepository(scope.get(named("retrofit_aldo")))
      }
      factory<LeadCloudRepository>(definition = definition_r15)
      val definition_r16 = FacebookSocialRepositoryDefinition
      factory<FacebookSocialRepositoryImpl>(definition = definition_r16)
      // Building the favorite store needs no other definition, so each request produces a new
      // store instance with no shared state from this registration.
      val definition_r17 = { _: Scope, _: DefinitionParameters ->
        dataModule.provideFavoriteCacheStore()
      }
      factory<Store<FavoriteResponse>>(definition = definition_r17)
      val definition_r18 = GoogleSocialRepositoryDefinition
      factory<GoogleSocialRepositoryImpl>(definition = definition_r18)
      val definition_r19 = AmenitiesCategoriesRepositoryDefinition
      factory<AmenitiesCategoriesRepository>(definition = definition_r19)
      // The location suggestion stores and local store repositories below differ only in their
      // qualifiers, since their erased classes are identical.
      val qualifier_r20 = named("storeLocationSuggestion")
      val definition_r20 = { _: Scope, _: DefinitionParameters ->
        dataModule.provideLocationSuggestionItemStore()
      }
      // As a factory, every resolution of this qualifier builds a fresh store; only a single would
      // keep one instance across resolutions.
      factory<Store<List<LocationSuggestionItem>>>(qualifier_r20, definition = definition_r20)
      val qualifier_r21 = named("storeCurrentLocationSuggestion")
      val definition_r21 = CurrentLocationSuggestionItemStoreDefinition
      factory<Store<LocationSuggestionItem>>(qualifier_r21, definition = definition_r21)
      val qualifier_r22 = named("localStoreLocationSuggestionItem")
      // The store is fetched by its qualifier rather than its type, because a bare get of Store
      // would hit the unqualified favorite store instead.
      val definition_r22 = { scope: Scope, _: DefinitionParameters ->
        dataModule.providesLocationSuggestionLocalStoreRepository(scope.get(named("storeLocationSuggestion")))
      }
      factory<LocalStoreRepository<List<LocationSuggestionItem>>>(qualifier_r22, definition = definition_r22)
      val qualifier_r23 = named("localStoreCurrentLocationSuggestionItem")
      val definition_r23 = CurrentLocationSuggestionLocalStoreDefinition
      factory<LocalStoreRepository<LocationSuggestionItem>>(qualifier_r23, definition = definition_r23)
      // This repository combines the shared glue service with one bare-get dependency resolved by
      // the provider's second parameter type.
      val definition_r24 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideRecommendationRepository(scope.get(named("retrofit_glue")), scope.get())
      }
      factory<RecommendationRepository>(definition = definition_r24)
      val definition_r25 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideListingCloudRepository(scope.get(named("retrofit_glue")))
      }
      factory<ListingCloudRepository>(definition = definition_r25)
      val definition_r26 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideListingRepository(scope.get(), scope.get())
      }
      factory<ListingRepository>(definition = definition_r26)
      val definition_r27 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideGlossaryService(scope.get(named("retrofit_glossary")))
      }
      factory<GlossaryService>(definition = definition_r27)
      val definition_r28 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideLocationSuggestionCloudRepository(scope.get(named("retrofit_glue")))
      }
      factory<LocationSuggestionCloudRepository>(definition = definition_r28)
      val definition_r29 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideSearchLocationSuggestionsCloudRepository(scope.get(named("retrofit_glue")))
      }
      factory<SearchLocationSuggestionsCloudRepository>(definition = definition_r29)
      // The third dependency must be requested by qualifier because several LocalStoreRepository
      // definitions exist; the two bare gets are resolved by the first two parameter types.
      val definition_r30 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideLocationSuggestionRepository(
          scope.get(),
          scope.get(),
          scope.get(named("localStoreLocationSuggestionItem"))
          )
      }
      factory<LocationSuggestionRepository>(definition = definition_r30)
      val definition_r31 = CurrentLocationSuggestionRepositoryDefinition
      factory<CurrentLocationSuggestionRepository>(definition = definition_r31)
      // The interactors are factories too, so each injection builds a fresh interactor and,
      // through its repository, a fresh chain down to the stores; only singles in that chain are
      // shared.
      val definition_r32 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideGetLocationSuggestionsInteractor(scope.get(), scope.get())
      }
      factory<GetLocationSuggestionsInteractor>(definition = definition_r32)
      val definition_r33 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideSaveSuggestedLocationInteractor(scope.get())
      }
      factory<SaveSuggestedLocationInteractor>(definition = definition_r33)
      val definition_r34 = SaveCurrentLocationSuggestionItemInteractorDefinition
      factory<SaveCurrentLocationSuggestionItemInteractor>(definition = definition_r34)
      val definition_r35 = GetCurrentLocationSuggestionItemInteractorDefinition
      factory<GetCurrentLocationSuggestionItemInteractor>(definition = definition_r35)
      val definition_r36 = ClearCurrentLocationSuggestionItemInteractorDefinition
      factory<ClearCurrentLocationSuggestionItemInteractor>(definition = definition_r36)
      val definition_r37 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideClearLocationSuggestionsInteractor(scope.get())
      }
      factory<ClearLocationSuggestionsInteractor>(definition = definition_r37)
      val definition_r38 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideGetLocationSuggestionSavedHistoryInteractor(scope.get())
      }
      factory<GetLocationSuggestionSavedHistoryInteractor>(definition = definition_r38)
      // This factory names glossaryStore, which is registered just below; that works because the
      // lookup only happens when a glossary local repository is resolved.
      val qualifier_r39 = named("glossaryLocalRepository")
      val definition_r39 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideGlossaryLocalRepository(scope.get(named("glossaryStore")))
      }
      factory<LocalStoreRepository<Glossary>>(qualifier_r39, definition = definition_r39)
      val qualifier_r40 = named("glossaryStore")
      val definition_r40 = { _: Scope, _: DefinitionParameters ->
        dataModule.provideGlossaryCacheStore()
      }
      // As a single, one glossary store exists per application: every glossaryLocalRepository, and
      // so every GlossaryRepository built by the next definition, wraps that same store. For
      // example, three GlossaryRepository requests give three repositories, three local
      // repositories and one store.
      single<Store<Glossary>>(qualifier_r40, definition = definition_r40)
      // The second dependency must carry the glossaryLocalRepository qualifier, since a bare
      // LocalStoreRepository get cannot pick between the several qualified ones.
      val definition_r41 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideGlossaryRepository(scope.get(), scope.get(named("glossaryLocalRepository")))
      }
      factory<GlossaryRepository>(definition = definition_r41)
      val definition_r42 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideFilterRulesService(scope.get(named("retrofit_filter_rules")))
      }
      factory<FilterRulesService>(definition = definition_r42)
      // The local repository qualifier refers to the definition registered further down, and
      // filter_rules_file_name, like the retrofit qualifiers, must be registered under that exact
      // string elsewhere in the Koin application.
      val definition_r43 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideFilterRulesRepository(
          scope.get(),
          scope.get(named("filterRuleLocalRepository")),
          scope.get(named("filter_rules_file_name"))
          )
      }
      factory<FilterRulesRepository>(definition = definition_r43)
      val qualifier_r44 = named("filterRuleStore")
      val definition_r44 = { _: Scope, _: DefinitionParameters ->
        dataModule.provideFilterRuleCacheStore()
      }
      // One filter rule store is shared by every filter rule local repository built below, so each
      // FilterRulesRepository sees the same cached instance; it is created on first request, not
      // at registration.
      single<Store<FilterRuleResponse>>(qualifier_r44, definition = definition_r44)
      val qualifier_r45 = named("filterRuleLocalRepository")
      val definition_r45 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideFilterRuleLocalRepository(scope.get(named("filterRuleStore")))
      }
      factory<LocalStoreRepository<FilterRuleResponse>>(qualifier_r45, definition = definition_r45)
      // Filter params need no dependencies, so the scope is ignored and a new repository is made
      // per request.
      val definition_r46 = { _: Scope, _: DefinitionParameters ->
        dataModule.provideFilterParamsRepository()
      }
      factory<FilterParamsRepository>(definition = definition_r46)
      // All four dependencies are bare gets resolved by the provider's parameter types, so their
      // order must follow that method's parameter list.
      val definition_r47 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideGetFilterParamsFromUrlInteractor(scope.get(), scope.get(), scope.get(), scope.get())
      }
      factory<GetFilterParamsFromUrlInteractor>(definition = definition_r47)
      val qualifier_r48 = named("storeRecentSearch")
      val definition_r48 = { _: Scope, _: DefinitionParameters ->
        dataModule.providesStoreRecentSearch()
      }
      factory<Store<List<RecentSearchItem>>>(qualifier_r48, definition = definition_r48)
      val qualifier_r49 = named("localStoreRecentSearch")
      // The same provide method used for localStoreLocationSuggestionItem is given the
      // storeRecentSearch store here, so the two local repositories differ only in which store
      // they receive.
      val definition_r49 = { scope: Scope, _: DefinitionParameters ->
        dataModule.providesLocationSuggestionLocalStoreRepository(scope.get(named("storeRecentSearch")))
      }
      factory<LocalStoreRepository<List<LocationSuggestionItem>>>(qualifier_r49, definition = definition_r49)
      // The recent search repository depends only on the local repository registered under
      // localStoreRecentSearch, looked up by that exact qualifier string.
      val definition_r50 = { scope: Scope, _: DefinitionParameters ->
        dataModule.providesRecentSearchRepository(scope.get(named("localStoreRecentSearch")))
      }
      factory<RecentSearchRepository>(definition = definition_r50)
      val definition_r51 = ClearRecentSearchesInteractorDefinition
      factory<ClearRecentSearchesInteractor>(definition = definition_r51)
      val definition_r52 = { scope: Scope, _: DefinitionParameters ->
        dataModule.providesSaveRecentSearchItemInteractor(scope.get())
      }
      factory<SaveRecentSearchItemInteractor>(definition = definition_r52)
      val definition_r53 = { scope: Scope, _: DefinitionParameters ->
        dataModule.providesGetRecentSearchInteractor(scope.get())
      }
      factory<GetRecentSearchInteractor>(definition = definition_r53)
      val definition_r54 = SearchLocationSuggestionsDefinition
      factory<SearchLocationSuggestionsRepository>(definition = definition_r54)
      // The contacted listing store, its local repository and the repository itself are all
      // factories, so each resolution builds a new chain.
      val qualifier_r55 = named("contactedListingStore")
      val definition_r55 = ContactedListingStoreDefinition
      factory<Store<List<ContactedListing>>>(qualifier_r55, definition = definition_r55)
      val qualifier_r56 = named("localStoreContactedListing")
      val definition_r56 = ContactedListingLocalStoreRepositoryDefinition
      factory<LocalStoreRepository<List<ContactedListing>>>(qualifier_r56, definition = definition_r56)
      val definition_r57 = ContactedListingRepositoryDefinition
      factory<ContactedListingRepository>(definition = definition_r57)
      // The Firebase public storage service is resolved by its own retrofit qualifier, separate
      // from the glue and filter rule ones.
      val definition_r58 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideFirebasePublicStorageService(scope.get(named("retrofit_firebase_public_storage")))
      }
      factory<FirebasePublicStorageServices>(definition = definition_r58)
      val qualifier_r59 = named("recentSuggestion")
      val definition_r59 = RecentSearchStoreDefinition
      // This recent suggestion store is a single, so every resolution under recentSuggestion
      // receives the same instance, created lazily on first request.
      single<Store<List<RecentSearch>>>(qualifier_r59, definition = definition_r59)
      val qualifier_r60 = named("localStoreRecentSuggestionSearch")
      val definition_r60 = RecentSearchLocalStoreRepositoryDefinition
      factory<LocalStoreRepository<List<RecentSearch>>>(qualifier_r60, definition = definition_r60)
      val qualifier_r61 = named("storeSuggestion")
      val definition_r61 = SuggestionStoreDefinition
      // As with recentSuggestion, one storeSuggestion store exists per application, while the
      // local repository registered next is a factory and is rebuilt on each request.
      single<Store<List<Suggestion>>>(qualifier_r61, definition = definition_r61)
      val qualifier_r62 = named("localStoreSuggestionSearch")
      val definition_r62 = SuggestionLocalStoreRepositoryDefinition
      factory<LocalStoreRepository<List<Suggestion>>>(qualifier_r62, definition = definition_r62)
      val qualifier_r63 = named("localStoreAmenitiesCategories")
      val definition_r63 = AmenitiesCategoriesLocalStoreRepositoryDefinition
      factory<LocalStoreRepository<List<AmenityCategory>>>(qualifier_r63, definition = definition_r63)
      val definition_r64 = SuggestionRepositoryImplDefinition
      factory<SuggestionRepository>(definition = definition_r64)
      val qualifier_r65 = named("amenitiesCategories")
      val definition_r65 = { _: Scope, _: DefinitionParameters ->
        dataModule.provideAmenitiesCategoriesStore()
      }
      // The amenities categories store is a factory with no dependencies, so each resolution under
      // amenitiesCategories calls provideAmenitiesCategoriesStore again.
      factory<Store<List<AmenityCategory>>>(qualifier_r65, definition = definition_r65)
      val definition_r66 = ClearRecentSearchInteractorDefinition
      factory<ClearRecentSearchInteractor>(definition = definition_r66)
      val definition_r67 = DeleteSuggestionInteractorDefinition
      factory<DeleteSuggestionInteractor>(definition = definition_r67)
      val definition_r68 = GetRecentSearchedSuggestionsInteractorDefinition
      factory<GetRecentSearchedSuggestionsInteractor>(definition = definition_r68)
      val definition_r69 = GetSavedSuggestionsInteractorDefinition
      factory<GetSavedSuggestionsInteractor>(definition = definition_r69)
      // Although named as factories, these values are definition functions registered with factory
      // like the rest, so each request for the interactor builds a new one.
      val definition_r70 = SearchLocationSuggestionsInteractorFactory
      factory<GetSearchLocationSuggestionsInteractor>(definition = definition_r70)
      val definition_r71 = SaveSuggestionInteractorFactory
      factory<SaveSuggestionInteractor>(definition = definition_r71)
      val definition_r72 = MigrateLocationsToSuggestionsInteractorFactory
      factory<MigrateLocationsToSuggestionsInteractor>(definition = definition_r72)
      val definition_r73 = AlfredContextProviderFactory
      // The context provider is a factory as well, so each injection receives its own instance
      // rather than a shared one.
      factory<AlfredContextProvider>(definition = definition_r73)
    }
  }
}
