package com.project.vivareal.di

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jalderex.analytics.provider.AnalyticsProvider
import com.path.android.jobqueue.JobManager
import com.project.vivareal.account.AccountViewModel
import com.project.vivareal.activity.SplashViewModel
import com.project.vivareal.advertise.AdvertiseViewModel
import com.project.vivareal.changePassword.ChangePasswordViewModel
import com.project.vivareal.chat.data.ChatDataSource
import com.project.vivareal.chat.domain.ChatInteractor
import com.project.vivareal.chat.domain.repository.ChatRepository
import com.project.vivareal.core.common.AbTestTool
import com.project.vivareal.core.common.ErrorHandler
import com.project.vivareal.core.common.IAnalyticsManager
import com.project.vivareal.core.common.PushMarketingTool
import com.project.vivareal.core.common.RemoteConfigContract
import com.project.vivareal.core.common.StringHelper
import com.project.vivareal.core.common.SystemPreferences
import com.project.vivareal.core.common.UriHandler
import com.project.vivareal.core.common.UserIdentifier
import com.project.vivareal.core.common.parser.JSONParser
import com.project.vivareal.core.controllers.UserController
import com.project.vivareal.core.data.CacheRepository
import com.project.vivareal.core.data.ContactedRepository
import com.project.vivareal.core.data.FavoriteRepository
import com.project.vivareal.core.data.FeedbackRepository
import com.project.vivareal.core.data.LastLocationRepository
import com.project.vivareal.core.data.MessageBadgeRepository
import com.project.vivareal.core.data.PoiRepository
import com.project.vivareal.core.data.RecentSearchLocationRepository
import com.project.vivareal.core.external.AppResolver
import com.project.vivareal.core.external.ExternalLeadApp
import com.project.vivareal.core.external.PackageProvider
import com.project.vivareal.core.jobs.DelayedExecutor
import com.project.vivareal.core.mainlist.MainListViewModel
import com.project.vivareal.core.managers.LeadValidator
import com.project.vivareal.core.managers.PrivacyTermConsentManager
import com.project.vivareal.core.net.request.RequestProperties
import com.project.vivareal.core.tasks.SendLeadRepository
import com.project.vivareal.core.tasks.SimilarListRepository
import com.project.vivareal.core.ui.viewModels.LDPResourceProvider
import com.project.vivareal.database.dataSource.LastLocationDataSource
import com.project.vivareal.database.localStore.impl.SearchLocationLocalStore
import com.project.vivareal.login.LoginViewModel
import com.project.vivareal.manager.LeadFeedbackManager
import com.project.vivareal.newAccount.NewAccountViewModel
import com.project.vivareal.npv.filter.UnitTypeSelectorViewModel
import com.project.vivareal.npv.filter.migration.SearchLocationMigration
import com.project.vivareal.pojos.User
import com.project.vivareal.propertyDetails.InAppReview
import com.project.vivareal.propertyDetails.viewmodel.LeadFormViewModel
import com.project.vivareal.propertyDetails.viewmodel.SimilarPropertiesGameViewModel
import com.project.vivareal.propertyDetails.viewmodel.data.MortgageService
import com.project.vivareal.recommendations.data.datasource.DiscoverCloudDataSource
import com.project.vivareal.recommendations.domain.DiscoverInteractor
import com.project.vivareal.recommendations.domain.repository.DiscoverRepository
import com.project.vivareal.viewmodel.FavoritesViewModel
import com.project.vivareal.viewmodel.discover.DiscoverViewModel
import com.project.vivareal.viewmodel.filters.FilterViewModel
import com.project.vivareal.viewmodel.listings.MainMapViewModel
import com.project.vivareal.viewmodel.onboarding.OnBoardingViewModel
import com.evdenor.manager.EvdeNorManager
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.viewmodel.dsl.setIsViewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import retrofit.RestAdapter

// Registers the application's Koin definitions: singles, factories and view models.
object ApplicationModuleDefaultImpls1 : Function1<Module, Unit> {
  /**
   * Koin creates nothing here. A single is built on its first lookup and reused; a factory builds
   * a new instance on every lookup. Each get() finds its definition by the parameter's type when
   * the lambda runs, so the order of definitions does not matter, and a type with no definition
   * fails only at lookup.
   */
  override operator fun invoke(createModule: Module) {
    run {
      createModule.single<StringHelper> {
          StringHelper(get(), get())
        }
    }
    run {
      createModule.single<JSONParser> { JSONParser() }
    }
    run {
      createModule.single<UriHandler> { UriHandler(get()) }
    }
    run {
      createModule.single<SystemPreferences> { SystemPreferences(get(), get(), get()) }
    }
    run {
      createModule.single<FavoriteRepository> { FavoriteRepository(get(), get()) }
    }
    run {
      createModule.single<CacheRepository> { CacheRepository(get(), get()) }
    }
    run {
      createModule.single<PoiRepository> { PoiRepository(get(), get(), get(), get(), get(), get()) }
    }
    run {
      createModule.single<DiscoverCloudDataSource> { DiscoverCloudDataSource(get()) }
    }
    run {
      createModule.single<ChatRepository> { ChatRepository(get(), get()) }
    }
    run {
      // Every new ChatInteractor shares the one ChatRepository single.
      createModule.factory<ChatInteractor> { ChatInteractor(get()) }
    }
    run {
      createModule.single<ChatDataSource> { ChatDataSource(get()) }
    }
    run {
      createModule.factory<DiscoverRepository> { DiscoverRepository(get(), get(), get()) }
    }
    run {
      createModule.factory<DiscoverInteractor> { DiscoverInteractor(get()) }
    }
    run {
      createModule.single<MessageBadgeRepository> { MessageBadgeRepository(get(), get()) }
    }
    run {
      createModule.single<SearchLocationLocalStore> { SearchLocationLocalStore(get()) }
    }
    run {
      createModule.single<LastLocationDataSource> { LastLocationDataSource(get()) }
    }
    run {
      createModule.single<LastLocationRepository> { LastLocationRepository(get()) }
    }
    run {
      createModule.single<ContactedRepository> { ContactedRepository(get(), get()) }
    }
    run {
      createModule.single<FeedbackRepository> { FeedbackRepository(get(), get()) }
    }
    run {
      createModule.single<AbTestTool> { AbTestTool(get(), get()) }
    }
    run {
      createModule.single<LeadFeedbackManager> { LeadFeedbackManager(get(), get(), get(), get(), get()) }
    }
    run {
      // The single keeps the instance returned by getInstance for the lifetime of the container.
      createModule.single<EvdeNorManager> { EvdeNorManager.getInstance(get()) }
    }
    run {
      createModule.single<PushMarketingTool> { PushMarketingTool(get()) }
    }
    run {
      createModule.single<UserIdentifier> { UserIdentifier(get()) }
    }
    run {
      createModule.single<UserController> { UserController(get(), get(), get(), get(), get(), get()) }
    }
    run {
      createModule.single<AnalyticsProvider> { AnalyticsProvider(get(), get()) }
    }
    run {
      // One default-configured Gson is shared by every consumer that asks for Gson.
      createModule.single<Gson> { GsonBuilder().create() }
    }
    run {
      createModule.single<JobManager> { JobManager(get()) }
    }
    run {
      // Registered under the interface type, so consumers must ask for IAnalyticsManager, not
      // AnalyticsManager.
      createModule.single<IAnalyticsManager> { AnalyticsManager() }
    }
    run {
      createModule.single<RemoteConfigContract> { FirebaseRemoteConfig() }
    }
    run {
      // All four adapters share the RestAdapter type and differ only by qualifier. Injection sites
      // must pass named(...) with the exact same string, spelling included. An unqualified
      // get<RestAdapter>() matches none of them.
      createModule.single<RestAdapter>(named("GLUE_API_REST_ADAPTER")) {
          RestAdapter.Builder()
         .setRequestInterceptor(get())
         .build()
        }
    }
    run {
      createModule.single<RestAdapter>(named("aldo_rest_adapter")) {
          RestAdapter.Builder()
         .setRequestInterceptor(get())
         .build()
        }
    }
    run {
      createModule.single<RestAdapter>(named("USER_INTERST_REST_ADAPTER")) {
          RestAdapter.Builder()
         .setRequestInterceptor(get())
         .build()
        }
    }
    run {
      createModule.single<RestAdapter>(named("DEFAULT_REST_ADAPTER")) {
          RestAdapter.Builder()
         .setRequestInterceptor(get())
         .build()
        }
    }
    run {
      createModule.single<MortgageService> { MortgageService.getApiClient() }
    }
    run {
      createModule.single<PrivacyTermConsentManager> { PrivacyTermConsentManager(get()) }
    }
    run {
      // Level.BODY logs request and response headers and bodies. Every lookup gets a fresh
      // interceptor with that level.
      createModule.factory<HttpLoggingInterceptor> { HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY } }
    }
    run {
      // As a factory, every lookup gets a new default User; no User instance is shared through the
      // container.
      createModule.factory<User> { User() }
    }
    run {
      createModule.factory<RequestProperties> { RequestProperties(get(), get()) }
    }
    run {
      createModule.factory<RecentSearchLocationRepository> { RecentSearchLocationRepository(get(), get(), get(), get(), get(), get()) }
    }
    run {
      createModule.single<LeadValidator> { LeadValidator() }
    }
    run {
      createModule.factory<ErrorHandler> { ErrorHandler() }
    }
    run {
      createModule.factory<SearchLocationMigration> { SearchLocationMigration(get(), get()) }
    }
    run {
      // Bound to the AppResolver interface; a lookup by AppResolverImpl finds no definition here.
      createModule.factory<AppResolver> { AppResolverImpl(get(), get(), get()) }
    }
    run {
      createModule.factory<PackageProvider> { PackageProviderImpl(get()) }
    }
    run {
      createModule.factory<ExternalLeadApp> { ExternalLeadApp(get(), get(), get(), get(), get(), get(), get()) }
    }
    run {
      createModule.factory<SendLeadRepository> { SendLeadRepository(get(), get(), get()) }
    }
    run {
      createModule.factory<SimilarListRepository> { SimilarListRepository(get(), get()) }
    }
    run {
      // Each lookup calls getInstance() again; Koin keeps no reference of its own here.
      createModule.factory<DelayedExecutor> { DelayedExecutor.getInstance() }
    }
    run {
      createModule.factory<LDPResourceProvider> { LDPResourceProvider() }
    }
    run {
      // setIsViewModel marks this factory so koin-android's viewModel lookups build it through
      // ViewModelProvider. The instance then lives as long as its owner instead of being rebuilt
      // on every call.
      val definition = createModule.factory<LoginViewModel> { LoginViewModel() }
      definition.setIsViewModel()
    }
    run {
      val definition = createModule.factory<AccountViewModel> { AccountViewModel(get(), get()) }
      definition.setIsViewModel()
    }
    run {
      val definition = createModule.factory<SplashViewModel> { SplashViewModel() }
      definition.setIsViewModel()
    }
    run {
      val definition = createModule.factory<ChangePasswordViewModel> { ChangePasswordViewModel() }
      definition.setIsViewModel()
    }
    run {
      val definition = createModule.factory<NewAccountViewModel> { NewAccountViewModel(get(), get()) }
      definition.setIsViewModel()
    }
    run {
      val definition = createModule.factory<FilterViewModel> {
          // getOrNull gives null instead of throwing when PoiRepository cannot be resolved, so
          // FilterViewModel must accept a null repository. The other six arguments still throw on
          // failure.
          FilterViewModel(get(), getOrNull<PoiRepository>(), get(), get(), get(), get(), get())
        }
      definition.setIsViewModel()
    }
    run {
      val definition = createModule.factory<OnBoardingViewModel> { OnBoardingViewModel() }
      definition.setIsViewModel()
    }
    run {
      val definition = createModule.factory<DiscoverViewModel> { DiscoverViewModel(get(), get(), get(), get(), get(), get()) }
      definition.setIsViewModel()
    }
    run {
      val definition = createModule.factory<UnitTypeSelectorViewModel> { UnitTypeSelectorViewModel(get(), get()) }
      definition.setIsViewModel()
    }
    run {
      val definition = createModule.factory<MainMapViewModel> { MainMapViewModel(get(), get(), get(), get()) }
      definition.setIsViewModel()
    }
    run {
      val definition = createModule.factory<MainListViewModel> { MainListViewModel(get()) }
      definition.setIsViewModel()
    }
    run {
      val definition = createModule.factory<SimilarPropertiesGameViewModel> { SimilarPropertiesGameViewModel(get(), get(), get()) }
      definition.setIsViewModel()
    }
    run {
      val definition = createModule.factory<LeadFormViewModel> { LeadFormViewModel(get(), get(), get(), get(), get(), get(), get()) }
      definition.setIsViewModel()
    }
    run {
      val definition = createModule.factory<AdvertiseViewModel> { AdvertiseViewModel(get(), get()) }
      definition.setIsViewModel()
    }
    run {
      val definition = createModule.factory<FavoritesViewModel> { FavoritesViewModel(get(), get()) }
      definition.setIsViewModel()
    }
    run {
      // Kept as a single, so ManagerFactory.create runs at most once per container.
      createModule.single<InAppReview> { ManagerFactory.create(get()) }
    }
  }
}
