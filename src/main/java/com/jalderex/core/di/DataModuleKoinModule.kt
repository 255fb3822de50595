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
import com.jalderex.core.domain.entity.glossary.Glossary
import com.jalderex.core.domain.entity.listing.AmenityCategory
import com.jalderex.core.domain.entity.suggestion.LocationSuggestionItem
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
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.module.Module
import org.koin.core.module.addDefinition
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

// Registers the data layer definitions on the given Koin module.
class DataModuleKoinModule(private val dataModule: DataModule) : Function1<Module, Unit> {
  /**
   * Runs once per module load and only adds definitions to the module's set. No provide method on
   * dataModule is called here; each is captured in a lambda or definition object that Koin runs
   * when that type is first requested. So the order of registration here does not decide whether
   * dependencies resolve: glossaryLocalRepository is added before the glossaryStore it reads, and
   * FilterRulesRepository before filterRuleLocalRepository.
   */
  override fun invoke(module: Module) {
    module.run {
      // Every definition in this module ignores its DefinitionParameters, so arguments passed
      // through get or inject never reach the provide methods. Each unqualified scope.get()
      // resolves by the parameter type of the provide call. That type therefore needs exactly one
      // unqualified definition visible from the root scope.
      val definition_r0 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideSharedPreferences(scope.get())
      }
      // Kind.Factory: provideSharedPreferences runs again on every request and Koin keeps no
      // instance. Registered on rootScope, so any scope can resolve it.
      val def_r0 = BeanDefinition<SharedPreferences>(
        scopeQualifier = rootScope,
        primaryType = SharedPreferences::class,
        qualifier = null,
        definition = definition_r0,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      // With the override flag false, adding a second definition with the same primary type,
      // qualifier and scope qualifier fails instead of replacing this one.
      definitions.addDefinition(def_r0)
      val definition_r1 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideAccountCloudRepository(scope.get())
      }
      val def_r1 = BeanDefinition<AccountCloudRepository>(
        scopeQualifier = rootScope,
        primaryType = AccountCloudRepository::class,
        qualifier = null,
        definition = definition_r1,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r1)
      // The named dependency must be registered under exactly this string by another module in the
      // same Koin application. This module defines no "retrofit_user_interest", and a wrong name
      // only fails when this repository is first requested.
      val definition_r2 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideUserInterestCloudRepository(scope.get(named("retrofit_user_interest")))
      }
      val def_r2 = BeanDefinition<UserInterestCloudRepository>(
        scopeQualifier = rootScope,
        primaryType = UserInterestCloudRepository::class,
        qualifier = null,
        definition = definition_r2,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r2)
      // The qualifier is the only thing separating this from the other LocalStoreRepository
      // definitions, because they all share the erased primaryType LocalStoreRepository::class.
      val qualifier_r3 = named("localStoreFavoriteResponse")
      // An unqualified Store lookup matches only on the erased Store::class. It lands on the one
      // Store registered without a qualifier, the favorite cache store, whatever type argument is
      // written here.
      val definition_r3 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideUserInterestLocalRepository(scope.get<Store<FavoriteResponse>>())
      }
      // Kind.Single with makeOptions(false, false): no override and not created at start. The
      // repository is built on first request and then shared by every consumer in the root scope.
      // The Store it captures is therefore made once for it, even though that Store definition is
      // a Factory.
      val def_r3 = BeanDefinition<LocalStoreRepository<FavoriteResponse>>(
        scopeQualifier = rootScope,
        primaryType = LocalStoreRepository::class,
        qualifier = qualifier_r3,
        definition = definition_r3,
        kind = Kind.Single,
        secondaryTypes = listOf(),
        options = makeOptions(false, false)
        )
      definitions.addDefinition(def_r3)
      // The middle argument must be fetched by name. Every LocalStoreRepository in this module is
      // qualified, so a plain get for it would find no definition.
      val definition_r4 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideUserInterestRepository(scope.get(), scope.get(named("localStoreFavoriteResponse")), scope.get())
      }
      val def_r4 = BeanDefinition<UserInterestRepository>(
        scopeQualifier = rootScope,
        primaryType = UserInterestRepository::class,
        qualifier = null,
        definition = definition_r4,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r4)
      // "retrofit_glue" is shared by the favorite, recommendation, listing and both location
      // suggestion cloud repositories. Changing that qualifier elsewhere breaks all of them.
      val definition_r5 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideGlueFavoriteCloudRepository(scope.get(named("retrofit_glue")))
      }
      val def_r5 = BeanDefinition<GlueFavoriteCloudRepository>(
        scopeQualifier = rootScope,
        primaryType = GlueFavoriteCloudRepository::class,
        qualifier = null,
        definition = definition_r5,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r5)
      // Both dependencies resolve by the parameter types of provideGlueFavoriteRepository, so each
      // needs one unqualified definition.
      val definition_r6 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideGlueFavoriteRepository(scope.get(), scope.get())
      }
      val def_r6 = BeanDefinition<GlueFavoriteRepository>(
        scopeQualifier = rootScope,
        primaryType = GlueFavoriteRepository::class,
        qualifier = null,
        definition = definition_r6,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r6)
      val definition_r7 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideAccountGoogleCloudRepository(scope.get())
      }
      val def_r7 = BeanDefinition<AccountGoogleCloudRepository>(
        scopeQualifier = rootScope,
        primaryType = AccountGoogleCloudRepository::class,
        qualifier = null,
        definition = definition_r7,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r7)
      val definition_r8 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideAccountFacebookCloudRepository(scope.get())
      }
      val def_r8 = BeanDefinition<AccountFacebookCloudRepository>(
        scopeQualifier = rootScope,
        primaryType = AccountFacebookCloudRepository::class,
        qualifier = null,
        definition = definition_r8,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r8)
      // All five dependencies resolve by type with no qualifier. As a Factory, every injection
      // rebuilds this repository and also requests fresh instances of any dependency that is
      // itself a Factory.
      val definition_r9 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideAccountRepository(
          scope.get(),
          scope.get(),
          scope.get(),
          scope.get(),
          scope.get()
          )
      }
      val def_r9 = BeanDefinition<AccountRepository>(
        scopeQualifier = rootScope,
        primaryType = AccountRepository::class,
        qualifier = null,
        definition = definition_r9,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r9)
      // Both arguments resolve by type. Because this is a Factory, two consumers never share a
      // CommonLocalRepository or AccountLocalRepository built here.
      val definition_r10 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideAccountLocalRepository(scope.get(), scope.get())
      }
      val def_r10 = BeanDefinition<AccountLocalRepository>(
        scopeQualifier = rootScope,
        primaryType = AccountLocalRepository::class,
        qualifier = null,
        definition = definition_r10,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r10)
      val definition_r11 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideCommonRepository(scope.get())
      }
      val def_r11 = BeanDefinition<CommonRepository>(
        scopeQualifier = rootScope,
        primaryType = CommonRepository::class,
        qualifier = null,
        definition = definition_r11,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r11)
      val definition_r12 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideCommonLocalRepository(scope.get(), scope.get())
      }
      val def_r12 = BeanDefinition<CommonLocalRepository>(
        scopeQualifier = rootScope,
        primaryType = CommonLocalRepository::class,
        qualifier = null,
        definition = definition_r12,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r12)
      // No dependencies; the scope is not read. The repository is still rebuilt on each request.
      val definition_r13 = { _: Scope, _: DefinitionParameters ->
        dataModule.provideFacebookGraphRepository()
      }
      val def_r13 = BeanDefinition<FacebookGraphRepository>(
        scopeQualifier = rootScope,
        primaryType = FacebookGraphRepository::class,
        qualifier = null,
        definition = definition_r13,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r13)
      // A definition object is passed where the other entries pass a lambda. Koin invokes it the
      // same way, with the scope and the ignored parameters.
      val definition_r14 = LeadRepositoryDefinition
      val def_r14 = BeanDefinition<LeadRepository>(
        scopeQualifier = rootScope,
        primaryType = LeadRepository::class,
        qualifier = null,
        definition = definition_r14,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r14)
      // "retrofit_aldo" is not defined in this module and must be registered under that exact name
      // elsewhere.
      val definition_r15 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideLeadCloudRepository(scope.get(named("retrofit_aldo")))
      }
      val def_r15 = BeanDefinition<LeadCloudRepository>(
        scopeQualifier = rootScope,
        primaryType = LeadCloudRepository::class,
        qualifier = null,
        definition = definition_r15,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r15)
      // secondaryTypes is empty, so this binds only the concrete implementation class. A request
      // for an interface it implements will not match this definition.
      val definition_r16 = FacebookSocialRepositoryImplDefinition
      val def_r16 = BeanDefinition<FacebookSocialRepositoryImpl>(
        scopeQualifier = rootScope,
        primaryType = FacebookSocialRepositoryImpl::class,
        qualifier = null,
        definition = definition_r16,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r16)
      // This is the only Store registered without a qualifier, and its primaryType is the erased
      // Store::class. Any unqualified Store request resolves here, including the one behind
      // localStoreFavoriteResponse. Adding another unqualified Store would clash with this entry.
      val definition_r17 = { _: Scope, _: DefinitionParameters ->
        dataModule.provideFavoriteCacheStore()
      }
      val def_r17 = BeanDefinition<Store<FavoriteResponse>>(
        scopeQualifier = rootScope,
        primaryType = Store::class,
        qualifier = null,
        definition = definition_r17,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r17)
      // Bound only as the implementation class, like the Facebook one above; empty secondaryTypes
      // means no interface lookup reaches it.
      val definition_r18 = GoogleSocialRepositoryImplDefinition
      val def_r18 = BeanDefinition<GoogleSocialRepositoryImpl>(
        scopeQualifier = rootScope,
        primaryType = GoogleSocialRepositoryImpl::class,
        qualifier = null,
        definition = definition_r18,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r18)
      val definition_r19 = AmenitiesCategoriesRepositoryDefinition
      val def_r19 = BeanDefinition<AmenitiesCategoriesRepository>(
        scopeQualifier = rootScope,
        primaryType = AmenitiesCategoriesRepository::class,
        qualifier = null,
        definition = definition_r19,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r19)
      // Store is registered many times under the same erased primaryType. The qualifier string is
      // the only key, and reusing a name here makes addDefinition fail.
      val qualifier_r20 = named("storeLocationSuggestion")
      // Factory: each LocalStoreRepository built from "storeLocationSuggestion" receives its own
      // new Store.
      val definition_r20 = { _: Scope, _: DefinitionParameters ->
        dataModule.provideLocationSuggestionItemStore()
      }
      val def_r20 = BeanDefinition<Store<List<LocationSuggestionItem>>>(
        scopeQualifier = rootScope,
        primaryType = Store::class,
        qualifier = qualifier_r20,
        definition = definition_r20,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r20)
      val qualifier_r21 = named("storeCurrentLocationSuggestion")
      val definition_r21 = StoreCurrentLocationSuggestionDefinition
      val def_r21 = BeanDefinition<Store<LocationSuggestionItem>>(
        scopeQualifier = rootScope,
        primaryType = Store::class,
        qualifier = qualifier_r21,
        definition = definition_r21,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r21)
      // Read by name by LocationSuggestionRepository below. Renaming it requires changing that
      // lookup too.
      val qualifier_r22 = named("localStoreLocationSuggestionItem")
      val definition_r22 = { scope: Scope, _: DefinitionParameters ->
        dataModule.providesLocationSuggestionLocalStoreRepository(scope.get(named("storeLocationSuggestion")))
      }
      val def_r22 = BeanDefinition<LocalStoreRepository<List<LocationSuggestionItem>>>(
        scopeQualifier = rootScope,
        primaryType = LocalStoreRepository::class,
        qualifier = qualifier_r22,
        definition = definition_r22,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r22)
      val qualifier_r23 = named("localStoreCurrentLocationSuggestionItem")
      val definition_r23 = LocalStoreCurrentLocationSuggestionItemDefinition
      val def_r23 = BeanDefinition<LocalStoreRepository<LocationSuggestionItem>>(
        scopeQualifier = rootScope,
        primaryType = LocalStoreRepository::class,
        qualifier = qualifier_r23,
        definition = definition_r23,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r23)
      // The second argument resolves by type; only the first is named.
      val definition_r24 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideRecommendationRepository(scope.get(named("retrofit_glue")), scope.get())
      }
      val def_r24 = BeanDefinition<RecommendationRepository>(
        scopeQualifier = rootScope,
        primaryType = RecommendationRepository::class,
        qualifier = null,
        definition = definition_r24,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r24)
      val definition_r25 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideListingCloudRepository(scope.get(named("retrofit_glue")))
      }
      val def_r25 = BeanDefinition<ListingCloudRepository>(
        scopeQualifier = rootScope,
        primaryType = ListingCloudRepository::class,
        qualifier = null,
        definition = definition_r25,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r25)
      val definition_r26 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideListingRepository(scope.get(), scope.get())
      }
      val def_r26 = BeanDefinition<ListingRepository>(
        scopeQualifier = rootScope,
        primaryType = ListingRepository::class,
        qualifier = null,
        definition = definition_r26,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r26)
      val definition_r27 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideGlossaryService(scope.get(named("retrofit_glossary")))
      }
      val def_r27 = BeanDefinition<GlossaryService>(
        scopeQualifier = rootScope,
        primaryType = GlossaryService::class,
        qualifier = null,
        definition = definition_r27,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r27)
      val definition_r28 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideLocationSuggestionCloudRepository(scope.get(named("retrofit_glue")))
      }
      val def_r28 = BeanDefinition<LocationSuggestionCloudRepository>(
        scopeQualifier = rootScope,
        primaryType = LocationSuggestionCloudRepository::class,
        qualifier = null,
        definition = definition_r28,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r28)
      val definition_r29 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideSearchLocationSuggestionsCloudRepository(scope.get(named("retrofit_glue")))
      }
      val def_r29 = BeanDefinition<SearchLocationSuggestionsCloudRepository>(
        scopeQualifier = rootScope,
        primaryType = SearchLocationSuggestionsCloudRepository::class,
        qualifier = null,
        definition = definition_r29,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r29)
      // Only the third dependency is named. The first two resolve by the parameter types of
      // provideLocationSuggestionRepository.
      val definition_r30 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideLocationSuggestionRepository(
          scope.get(),
          scope.get(),
          scope.get(named("localStoreLocationSuggestionItem"))
          )
      }
      val def_r30 = BeanDefinition<LocationSuggestionRepository>(
        scopeQualifier = rootScope,
        primaryType = LocationSuggestionRepository::class,
        qualifier = null,
        definition = definition_r30,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r30)
      val definition_r31 = CurrentLocationSuggestionRepositoryDefinition
      val def_r31 = BeanDefinition<CurrentLocationSuggestionRepository>(
        scopeQualifier = rootScope,
        primaryType = CurrentLocationSuggestionRepository::class,
        qualifier = null,
        definition = definition_r31,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r31)
      val definition_r32 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideGetLocationSuggestionsInteractor(scope.get(), scope.get())
      }
      val def_r32 = BeanDefinition<GetLocationSuggestionsInteractor>(
        scopeQualifier = rootScope,
        primaryType = GetLocationSuggestionsInteractor::class,
        qualifier = null,
        definition = definition_r32,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r32)
      val definition_r33 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideSaveSuggestedLocationInteractor(scope.get())
      }
      val def_r33 = BeanDefinition<SaveSuggestedLocationInteractor>(
        scopeQualifier = rootScope,
        primaryType = SaveSuggestedLocationInteractor::class,
        qualifier = null,
        definition = definition_r33,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r33)
      val definition_r34 = SaveCurrentLocationSuggestionItemInteractorDefinition
      val def_r34 = BeanDefinition<SaveCurrentLocationSuggestionItemInteractor>(
        scopeQualifier = rootScope,
        primaryType = SaveCurrentLocationSuggestionItemInteractor::class,
        qualifier = null,
        definition = definition_r34,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r34)
      val definition_r35 = GetCurrentLocationSuggestionItemInteractorDefinition
      val def_r35 = BeanDefinition<GetCurrentLocationSuggestionItemInteractor>(
        scopeQualifier = rootScope,
        primaryType = GetCurrentLocationSuggestionItemInteractor::class,
        qualifier = null,
        definition = definition_r35,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r35)
      val definition_r36 = ClearCurrentLocationSuggestionItemInteractorDefinition
      val def_r36 = BeanDefinition<ClearCurrentLocationSuggestionItemInteractor>(
        scopeQualifier = rootScope,
        primaryType = ClearCurrentLocationSuggestionItemInteractor::class,
        qualifier = null,
        definition = definition_r36,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r36)
      val definition_r37 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideClearLocationSuggestionsInteractor(scope.get())
      }
      val def_r37 = BeanDefinition<ClearLocationSuggestionsInteractor>(
        scopeQualifier = rootScope,
        primaryType = ClearLocationSuggestionsInteractor::class,
        qualifier = null,
        definition = definition_r37,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r37)
      val definition_r38 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideGetLocationSuggestionSavedHistoryInteractor(scope.get())
      }
      val def_r38 = BeanDefinition<GetLocationSuggestionSavedHistoryInteractor>(
        scopeQualifier = rootScope,
        primaryType = GetLocationSuggestionSavedHistoryInteractor::class,
        qualifier = null,
        definition = definition_r38,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r38)
      // This is registered before glossaryStore and still resolves. The named lookup happens when
      // GlossaryRepository is first requested, not at registration.
      val qualifier_r39 = named("glossaryLocalRepository")
      val definition_r39 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideGlossaryLocalRepository(scope.get(named("glossaryStore")))
      }
      val def_r39 = BeanDefinition<LocalStoreRepository<Glossary>>(
        scopeQualifier = rootScope,
        primaryType = LocalStoreRepository::class,
        qualifier = qualifier_r39,
        definition = definition_r39,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r39)
      // Kind.Single, built lazily on first request. Every glossaryLocalRepository instance, though
      // itself a Factory, receives this same Store.
      val qualifier_r40 = named("glossaryStore")
      val definition_r40 = { _: Scope, _: DefinitionParameters ->
        dataModule.provideGlossaryCacheStore()
      }
      val def_r40 = BeanDefinition<Store<Glossary>>(
        scopeQualifier = rootScope,
        primaryType = Store::class,
        qualifier = qualifier_r40,
        definition = definition_r40,
        kind = Kind.Single,
        secondaryTypes = listOf(),
        options = makeOptions(false, false)
        )
      definitions.addDefinition(def_r40)
      // The local repository must be fetched by name; the first argument resolves by type.
      val definition_r41 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideGlossaryRepository(scope.get(), scope.get(named("glossaryLocalRepository")))
      }
      val def_r41 = BeanDefinition<GlossaryRepository>(
        scopeQualifier = rootScope,
        primaryType = GlossaryRepository::class,
        qualifier = null,
        definition = definition_r41,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r41)
      // "retrofit_filter_rules" must be registered under that exact name by another module.
      val definition_r42 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideFilterRulesService(scope.get(named("retrofit_filter_rules")))
      }
      val def_r42 = BeanDefinition<FilterRulesService>(
        scopeQualifier = rootScope,
        primaryType = FilterRulesService::class,
        qualifier = null,
        definition = definition_r42,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r42)
      // Neither "filterRuleLocalRepository" nor "filter_rules_file_name" is needed until this
      // repository is requested. "filter_rules_file_name" is not defined in this module, so a
      // missing or renamed entry elsewhere only fails at that first request.
      val definition_r43 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideFilterRulesRepository(
          scope.get(),
          scope.get(named("filterRuleLocalRepository")),
          scope.get(named("filter_rules_file_name"))
          )
      }
      val def_r43 = BeanDefinition<FilterRulesRepository>(
        scopeQualifier = rootScope,
        primaryType = FilterRulesRepository::class,
        qualifier = null,
        definition = definition_r43,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r43)
      // Single, like glossaryStore, so all filterRuleLocalRepository instances share one Store.
      val qualifier_r44 = named("filterRuleStore")
      val definition_r44 = { _: Scope, _: DefinitionParameters ->
        dataModule.provideFilterRuleCacheStore()
      }
      val def_r44 = BeanDefinition<Store<FilterRuleResponse>>(
        scopeQualifier = rootScope,
        primaryType = Store::class,
        qualifier = qualifier_r44,
        definition = definition_r44,
        kind = Kind.Single,
        secondaryTypes = listOf(),
        options = makeOptions(false, false)
        )
      definitions.addDefinition(def_r44)
      // Factory over a Single store: each request gives a new repository object around the same
      // shared Store.
      val qualifier_r45 = named("filterRuleLocalRepository")
      val definition_r45 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideFilterRuleLocalRepository(scope.get(named("filterRuleStore")))
      }
      val def_r45 = BeanDefinition<LocalStoreRepository<FilterRuleResponse>>(
        scopeQualifier = rootScope,
        primaryType = LocalStoreRepository::class,
        qualifier = qualifier_r45,
        definition = definition_r45,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r45)
      // No dependencies; rebuilt on each request.
      val definition_r46 = { _: Scope, _: DefinitionParameters ->
        dataModule.provideFilterParamsRepository()
      }
      val def_r46 = BeanDefinition<FilterParamsRepository>(
        scopeQualifier = rootScope,
        primaryType = FilterParamsRepository::class,
        qualifier = null,
        definition = definition_r46,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r46)
      // Four dependencies, all resolved by type with no qualifier.
      val definition_r47 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideGetFilterParamsFromUrlInteractor(scope.get(), scope.get(), scope.get(), scope.get())
      }
      val def_r47 = BeanDefinition<GetFilterParamsFromUrlInteractor>(
        scopeQualifier = rootScope,
        primaryType = GetFilterParamsFromUrlInteractor::class,
        qualifier = null,
        definition = definition_r47,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r47)
      // Factory, so each lookup of "localStoreRecentSearch" starts from a new Store instance.
      val qualifier_r48 = named("storeRecentSearch")
      val definition_r48 = { _: Scope, _: DefinitionParameters ->
        dataModule.providesStoreRecentSearch()
      }
      val def_r48 = BeanDefinition<Store<List<RecentSearchItem>>>(
        scopeQualifier = rootScope,
        primaryType = Store::class,
        qualifier = qualifier_r48,
        definition = definition_r48,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r48)
      // Built with the same provide method as "localStoreLocationSuggestionItem". Only the Store
      // passed in differs, chosen by the "storeRecentSearch" name.
      val qualifier_r49 = named("localStoreRecentSearch")
      val definition_r49 = { scope: Scope, _: DefinitionParameters ->
        dataModule.providesLocationSuggestionLocalStoreRepository(scope.get(named("storeRecentSearch")))
      }
      val def_r49 = BeanDefinition<LocalStoreRepository<List<LocationSuggestionItem>>>(
        scopeQualifier = rootScope,
        primaryType = LocalStoreRepository::class,
        qualifier = qualifier_r49,
        definition = definition_r49,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r49)
      // The recent search repository reads its local store by name only; a plain get would not
      // find it.
      val definition_r50 = { scope: Scope, _: DefinitionParameters ->
        dataModule.providesRecentSearchRepository(scope.get(named("localStoreRecentSearch")))
      }
      val def_r50 = BeanDefinition<RecentSearchRepository>(
        scopeQualifier = rootScope,
        primaryType = RecentSearchRepository::class,
        qualifier = null,
        definition = definition_r50,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r50)
      val definition_r51 = ClearRecentSearchesInteractorDefinition
      val def_r51 = BeanDefinition<ClearRecentSearchesInteractor>(
        scopeQualifier = rootScope,
        primaryType = ClearRecentSearchesInteractor::class,
        qualifier = null,
        definition = definition_r51,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r51)
      val definition_r52 = { scope: Scope, _: DefinitionParameters ->
        dataModule.providesSaveRecentSearchItemInteractor(scope.get())
      }
      val def_r52 = BeanDefinition<SaveRecentSearchItemInteractor>(
        scopeQualifier = rootScope,
        primaryType = SaveRecentSearchItemInteractor::class,
        qualifier = null,
        definition = definition_r52,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r52)
      val definition_r53 = { scope: Scope, _: DefinitionParameters ->
        dataModule.providesGetRecentSearchInteractor(scope.get())
      }
      val def_r53 = BeanDefinition<GetRecentSearchInteractor>(
        scopeQualifier = rootScope,
        primaryType = GetRecentSearchInteractor::class,
        qualifier = null,
        definition = definition_r53,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r53)
      val definition_r54 = SearchLocationSuggestionsRepositoryDefinition
      val def_r54 = BeanDefinition<SearchLocationSuggestionsRepository>(
        scopeQualifier = rootScope,
        primaryType = SearchLocationSuggestionsRepository::class,
        qualifier = null,
        definition = definition_r54,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r54)
      // Name read by the contacted listing local store definition. Like the other Store
      // qualifiers, it must stay unique across this module.
      val qualifier_r55 = named("contactedListingStore")
      val definition_r55 = ContactedListingStoreDefinition
      // No type argument is written, so the bean type is inferred from the definition object. The
      // primaryType used for lookup stays the erased Store::class.
      val def_r55 = BeanDefinition(
        scopeQualifier = rootScope,
        primaryType = Store::class,
        qualifier = qualifier_r55,
        definition = definition_r55,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r55)
      val qualifier_r56 = named("localStoreContactedListing")
      val definition_r56 = LocalStoreContactedListingDefinition
      val def_r56 = BeanDefinition(
        scopeQualifier = rootScope,
        primaryType = LocalStoreRepository::class,
        qualifier = qualifier_r56,
        definition = definition_r56,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r56)
      val definition_r57 = ContactedListingRepositoryDefinition
      val def_r57 = BeanDefinition<ContactedListingRepository>(
        scopeQualifier = rootScope,
        primaryType = ContactedListingRepository::class,
        qualifier = null,
        definition = definition_r57,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r57)
      // "retrofit_firebase_public_storage" must be registered under that exact name elsewhere.
      val definition_r58 = { scope: Scope, _: DefinitionParameters ->
        dataModule.provideFirebasePublicStorageService(scope.get(named("retrofit_firebase_public_storage")))
      }
      val def_r58 = BeanDefinition<FirebasePublicStorageServices>(
        scopeQualifier = rootScope,
        primaryType = FirebasePublicStorageServices::class,
        qualifier = null,
        definition = definition_r58,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r58)
      // Kind.Single with no create-at-start: built on first request and shared from then on. The
      // local store repository registered over it is a Factory, so each of its instances receives
      // this same Store.
      val qualifier_r59 = named("recentSuggestion")
      val definition_r59 = RecentSuggestionDefinition
      val def_r59 = BeanDefinition(
        scopeQualifier = rootScope,
        primaryType = Store::class,
        qualifier = qualifier_r59,
        definition = definition_r59,
        kind = Kind.Single,
        secondaryTypes = listOf(),
        options = makeOptions(false, false)
        )
      definitions.addDefinition(def_r59)
      val qualifier_r60 = named("localStoreRecentSuggestionSearch")
      val definition_r60 = LocalStoreRecentSuggestionSearchDefinition
      val def_r60 = BeanDefinition(
        scopeQualifier = rootScope,
        primaryType = LocalStoreRepository::class,
        qualifier = qualifier_r60,
        definition = definition_r60,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r60)
      // Single, like "recentSuggestion". Two differently named singletons of the same erased Store
      // type can coexist only because their qualifiers differ.
      val qualifier_r61 = named("storeSuggestion")
      val definition_r61 = StoreSuggestionDefinition
      val def_r61 = BeanDefinition(
        scopeQualifier = rootScope,
        primaryType = Store::class,
        qualifier = qualifier_r61,
        definition = definition_r61,
        kind = Kind.Single,
        secondaryTypes = listOf(),
        options = makeOptions(false, false)
        )
      definitions.addDefinition(def_r61)
      val qualifier_r62 = named("localStoreSuggestionSearch")
      val definition_r62 = LocalStoreSuggestionSearchDefinition
      val def_r62 = BeanDefinition(
        scopeQualifier = rootScope,
        primaryType = LocalStoreRepository::class,
        qualifier = qualifier_r62,
        definition = definition_r62,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r62)
      // This repository is named, so a lookup for it must use this qualifier; no unqualified
      // LocalStoreRepository exists in this module.
      val qualifier_r63 = named("localStoreAmenitiesCategories")
      val definition_r63 = LocalStoreAmenitiesCategoriesDefinition
      val def_r63 = BeanDefinition<LocalStoreRepository<List<AmenityCategory>>>(
        scopeQualifier = rootScope,
        primaryType = LocalStoreRepository::class,
        qualifier = qualifier_r63,
        definition = definition_r63,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r63)
      // Bound only as SuggestionRepository. Empty secondaryTypes means no other type resolves to
      // this definition.
      val definition_r64 = SuggestionRepositoryDefinition
      val def_r64 = BeanDefinition<SuggestionRepository>(
        scopeQualifier = rootScope,
        primaryType = SuggestionRepository::class,
        qualifier = null,
        definition = definition_r64,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r64)
      // Factory, unlike the glossary and filter rule stores. Each request produces a separate
      // amenities Store instance.
      val qualifier_r65 = named("amenitiesCategories")
      val definition_r65 = { _: Scope, _: DefinitionParameters ->
        dataModule.provideAmenitiesCategoriesStore()
      }
      val def_r65 = BeanDefinition<Store<List<AmenityCategory>>>(
        scopeQualifier = rootScope,
        primaryType = Store::class,
        qualifier = qualifier_r65,
        definition = definition_r65,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r65)
      val definition_r66 = ClearRecentSearchInteractorDefinition
      val def_r66 = BeanDefinition<ClearRecentSearchInteractor>(
        scopeQualifier = rootScope,
        primaryType = ClearRecentSearchInteractor::class,
        qualifier = null,
        definition = definition_r66,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r66)
      val definition_r67 = DeleteSuggestionInteractorDefinition
      val def_r67 = BeanDefinition<DeleteSuggestionInteractor>(
        scopeQualifier = rootScope,
        primaryType = DeleteSuggestionInteractor::class,
        qualifier = null,
        definition = definition_r67,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r67)
      val definition_r68 = GetRecentSearchedSuggestionsInteractorDefinition
      val def_r68 = BeanDefinition<GetRecentSearchedSuggestionsInteractor>(
        scopeQualifier = rootScope,
        primaryType = GetRecentSearchedSuggestionsInteractor::class,
        qualifier = null,
        definition = definition_r68,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r68)
      val definition_r69 = GetSavedSuggestionsInteractorDefinition
      val def_r69 = BeanDefinition<GetSavedSuggestionsInteractor>(
        scopeQualifier = rootScope,
        primaryType = GetSavedSuggestionsInteractor::class,
        qualifier = null,
        definition = definition_r69,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r69)
      val definition_r70 = GetSearchLocationSuggestionsInteractorDefinition
      val def_r70 = BeanDefinition<GetSearchLocationSuggestionsInteractor>(
        scopeQualifier = rootScope,
        primaryType = GetSearchLocationSuggestionsInteractor::class,
        qualifier = null,
        definition = definition_r70,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r70)
      val definition_r71 = SaveSuggestionInteractorDefinition
      val def_r71 = BeanDefinition<SaveSuggestionInteractor>(
        scopeQualifier = rootScope,
        primaryType = SaveSuggestionInteractor::class,
        qualifier = null,
        definition = definition_r71,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r71)
      // Rebuilt on every request, like every interactor here; no interactor in this module is a
      // Single.
      val definition_r72 = MigrateLocationsToSuggestionsInteractorDefinition
      val def_r72 = BeanDefinition<MigrateLocationsToSuggestionsInteractor>(
        scopeQualifier = rootScope,
        primaryType = MigrateLocationsToSuggestionsInteractor::class,
        qualifier = null,
        definition = definition_r72,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r72)
      // Last entry. Registration order has no effect on resolution, so new definitions can be
      // added anywhere in this block.
      val definition_r73 = AlfredContextProviderDefinition
      val def_r73 = BeanDefinition<AlfredContextProvider>(
        scopeQualifier = rootScope,
        primaryType = AlfredContextProvider::class,
        qualifier = null,
        definition = definition_r73,
        kind = Kind.Factory,
        secondaryTypes = listOf(),
        options = makeOptions(false)
        )
      definitions.addDefinition(def_r73)
    }
  }
}
