/*
 * Fills a Koin module with the definitions the app resolves through dependency injection: parsers,
 * repositories, managers, REST adapters and screen view models. The object is itself a (Module) ->
 * Unit, so invoking it with a module adds every definition in one pass. Each entry is either a
 * single, built on first lookup and then reused for the container's life, or a factory, whose
 * definition runs again on every lookup. Dependencies between entries are met through get() when
 * an object is resolved, so the order of declarations here does not set the order in which objects
 * are built.
 */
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
import org.koin.androidx.viewmodel.dsl.setIsViewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import retrofit.RestAdapter

// Registers the application's Koin definitions: singles, factories and view models.
object ApplicationModuleDeclaration : Function1<Module, Unit> {
  /**
   * Registers every entry on the given module once per call; a second call on the same module
   * would declare each type and qualifier again.
   */
  override operator fun invoke(module: Module) {
    // Registration only records the lambda; JSONParser is not constructed until something first
    // asks the container for it.
    run {
      module.single<JSONParser> { JSONParser() }
    }
    run {
      module.single<UriHandler> { UriHandler() }
    }
    run {
      // SystemPreferencesFactory is passed as is, while entries written with () construct their
      // definition object while this method runs; Koin calls the definition itself only at lookup.
      module.single<SystemPreferences>(definition = SystemPreferencesFactory)
    }
    run {
      // The definition comes from FavoriteRepositoryFactory.instance; the repository it returns is
      // built once, on first lookup, and then shared.
      module.single<FavoriteRepository>(definition = FavoriteRepositoryFactory.instance)
    }
    run {
      module.single<CacheRepository> { createCacheRepository() }
    }
    run {
      module.single<PoiRepository>(definition = PoiRepositoryFactory())
    }
    run {
      module.single<DiscoverCloudDataSource>(definition = DiscoverCloudDataSourceFactory())
    }
    run {
      // get() resolves the argument of createChatRepository by its parameter type from this
      // container, so that type needs its own entry or the first lookup of ChatRepository fails.
      module.single<ChatRepository> { createChatRepository(get()) }
    }
    run {
      // As a factory, a new ChatInteractor is made per lookup, but the argument get() supplies is
      // whatever that type's entry yields, one shared object when that entry is a single.
      module.factory<ChatInteractor> { createChatInteractor(get()) }
    }
    run {
      module.single<ChatDataSource> { createChatDataSource() }
    }
    run {
      // DiscoverRepository and DiscoverInteractor are factories, unlike the
      // DiscoverCloudDataSource single above, so their definitions run on each lookup.
      module.factory<DiscoverRepository>(definition = DiscoverRepositoryFactory())
    }
    run {
      module.factory<DiscoverInteractor>(definition = DiscoverInteractorFactory())
    }
    run {
      module.single<MessageBadgeRepository>(definition = MessageBadgeRepositoryFactory())
    }
    run {
      module.single<SearchLocationLocalStore>(definition = SearchLocationLocalStoreFactory())
    }
    run {
      module.single<LastLocationDataSource>(definition = LastLocationDataSourceFactory())
    }
    run {
      module.single<LastLocationRepository>(definition = LastLocationRepositoryFactory())
    }
    run {
      module.single<ContactedRepository> { createContactedRepository() }
    }
    run {
      module.single<FeedbackRepository>(definition = FeedbackRepositoryFactory())
    }
    run {
      module.single<AbTestTool> { createAbTestTool() }
    }
    run {
      module.single<LeadFeedbackManager>(definition = LeadFeedbackManagerFactory())
    }
    run {
      module.single<EvdeNorManager>(definition = EvdeNorManagerFactory())
    }
    run {
      module.single<PushMarketingTool>(definition = PushMarketingToolFactory())
    }
    run {
      module.single<UserIdentifier>(definition = UserIdentifierFactory())
    }
    run {
      // UserController is a single, so each lookup in this container returns the same object once
      // it has been built.
      module.single<UserController>(definition = UserControllerFactory())
    }
    run {
      module.single<AnalyticsProvider>(definition = AnalyticsProviderFactory())
    }
    run {
      // One Gson, with the app's date deserializers, is shared by every consumer that asks for Gson.
      module.single<Gson>(definition = GsonFactory())
    }
    run {
      // One JobManager per container: every consumer that resolves it receives the same manager.
      module.single<JobManager>(definition = JobManagerFactory())
    }
    run {
      module.single<IAnalyticsManager>(definition = AnalyticsManagerFactory())
    }
    run {
      module.single<RemoteConfigContract>(definition = RemoteConfigContractFactory())
    }
    run {
      // All four RestAdapter singles share one type, so the named qualifier is the only key that
      // separates them; a lookup must pass the same qualifier, and a plain get<RestAdapter>()
      // matches none of them.
      module.single<RestAdapter>(named("GLUE_API_REST_ADAPTER"), definition = GlueRestAdapterFactory())
    }
    run {
      // Qualifier strings are matched exactly and differ in letter case between these entries, so
      // callers must repeat each string as it is written here.
      module.single<RestAdapter>(named("aldo_rest_adapter"), definition = AldoRestAdapterFactory())
    }
    run {
      module.single<RestAdapter>(named("USER_INTERST_REST_ADAPTER"), definition = RestAdapterFactory)
    }
    run {
      // Each qualified adapter is its own single, so the four are built independently and at most
      // once each.
      module.single<RestAdapter>(named("DEFAULT_REST_ADAPTER"), definition = ApiAdapterFactory)
    }
    run {
      module.single<MortgageService>(definition = MortgageServiceFactory)
    }
    run {
      module.single<PrivacyTermConsentManager>(definition = PrivacyTermConsentManagerFactory)
    }
    run {
      // Every lookup gets a fresh interceptor, at the level createHttpLoggingInterceptor sets.
      module.factory<HttpLoggingInterceptor>(definition = HttpLoggingInterceptorFactory)
    }
    run {
      // User is registered as a factory, so UserFactory runs again on every lookup instead of once
      // per container.
      module.factory<User>(definition = UserFactory)
    }
    run {
      module.factory<RequestProperties>(definition = RequestPropertiesFactory)
    }
    run {
      // Recent search locations are a factory while SearchLocationLocalStore above is a single, so
      // only the local store is held for the container's life.
      module.factory<RecentSearchLocationRepository>(definition = RecentSearchLocationRepositoryFactory)
    }
    run {
      // LeadValidator is one of the few singles among the factories around it, so every lookup
      // gets the instance built on first use.
      module.single<LeadValidator>(definition = LeadValidatorFactory)
    }
    run {
      module.factory<ErrorHandler>(definition = ErrorHandlerFactory)
    }
    run {
      // A new SearchLocationMigration is produced per lookup, so no state carries over from one
      // resolution to the next.
      module.factory<SearchLocationMigration>(definition = SearchLocationMigrationFactory)
    }
    run {
      module.factory<AppResolver>(definition = AppResolverFactory)
    }
    run {
      module.factory<PackageProvider>(definition = PackageProviderFactory)
    }
    run {
      // ExternalLeadApp, AppResolver and PackageProvider are all factories, so each consumer
      // resolving them gets the result of a fresh definition call.
      module.factory<ExternalLeadApp>(definition = ExternalLeadAppFactory)
    }
    run {
      module.factory<SendLeadRepository>(definition = SendLeadRepositoryFactory)
    }
    run {
      module.factory<SimilarListRepository>(definition = SimilarListRepositoryFactory)
    }
    run {
      // Each lookup builds a new executor; Koin keeps no reference of its own here.
      module.factory<DelayedExecutor>(definition = DelayedExecutorFactory)
    }
    run {
      // LDPResourceProvider is a factory whose definition comes from
      // LDPResourceProviderFactory.instance, the same pattern the view model entries below use.
      module.factory<LDPResourceProvider>(definition = LDPResourceProviderFactory.instance)
    }
    run {
      // factory returns the registered definition, kept in a local named definition; the enclosing
      // run limits its scope so the next block can reuse that name.
      val definition = module.factory<LoginViewModel>(definition = LoginViewModelFactory.instance)
      // setIsViewModel sets the flag that Koin's own viewModel DSL sets on a definition, so this
      // factory is registered as a view model rather than a plain factory.
      definition.setIsViewModel()
    }
    run {
      val definition = module.factory<AccountViewModel>(definition = AccountViewModelFactory.instance)
      definition.setIsViewModel()
    }
    run {
      val definition = module.factory<SplashViewModel>(definition = SplashViewModelFactory.instance)
      definition.setIsViewModel()
    }
    run {
      val definition = module.factory<ChangePasswordViewModel>(definition = ChangePasswordViewModelFactory.instance)
      definition.setIsViewModel()
    }
    run {
      val definition = module.factory<NewAccountViewModel>(definition = NewAccountViewModelFactory.instance)
      definition.setIsViewModel()
    }
    run {
      val definition = module.factory<FilterViewModel>(definition = FilterViewModelFactory.instance)
      definition.setIsViewModel()
    }
    run {
      val definition = module.factory<OnBoardingViewModel>(definition = OnBoardingViewModelFactory.instance)
      definition.setIsViewModel()
    }
    run {
      val definition = module.factory<DiscoverViewModel>(definition = DiscoverViewModelFactory.instance)
      definition.setIsViewModel()
    }
    run {
      val definition = module.factory<UnitTypeSelectorViewModel>(definition = UnitTypeSelectorViewModelFactory.instance)
      definition.setIsViewModel()
    }
    run {
      val definition = module.factory<MainMapViewModel>(definition = MainMapViewModelFactory.instance)
      definition.setIsViewModel()
    }
    run {
      val definition = module.factory<MainListViewModel>(definition = MainListViewModelFactory.instance)
      definition.setIsViewModel()
    }
    run {
      val definition = module.factory<SimilarPropertiesGameViewModel>(definition = SimilarPropertiesGameViewModelFactory.instance)
      definition.setIsViewModel()
    }
    run {
      // The last three view model entries construct a new definition object with () instead of
      // using .instance, and their flag is set the same way right after registration.
      val definition = module.factory<LeadFormViewModel>(definition = LeadFormFactory())
      definition.setIsViewModel()
    }
    run {
      val definition = module.factory<AdvertiseViewModel>(definition = AdvertiseViewModelFactory())
      definition.setIsViewModel()
    }
    run {
      // Like every view model entry here, FavoritesViewModel is a factory, so Koin builds a new
      // instance per resolution.
      val definition = module.factory<FavoritesViewModel>(definition = FavoritesViewModelFactory())
      definition.setIsViewModel()
    }
    run {
      // Kept as a single, so one InAppReview is built per container.
      module.single<InAppReview>(definition = InAppReviewFactory())
    }
  }
}
