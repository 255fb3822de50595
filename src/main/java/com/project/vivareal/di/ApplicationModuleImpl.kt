/*
 * Builds the app's dependencies as top-level factory functions, and ApplicationModuleImpl turns
 * ApplicationModuleDeclaration into a Koin Module. Network wiring flows one way:
 * createHttpLoggingInterceptor feeds createHttpClient, whose OkHttpClient is wrapped by Ok3Client
 * in createUserInterestAdapter and createGlueAdapter. Feature stacks are assembled in layers, such
 * as data source to repository to interactor for discover, chat and last location. Shared state
 * comes from VivaApplication.getInstance and from the Context bound in Koin, so both must exist
 * before the functions that read them run.
 */
package com.project.vivareal.di

import android.content.Context

import com.facebook.FacebookSdk
import com.google.android.instantapps.InstantApps
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jalderex.analytics.provider.AnalyticsProvider
import com.jalderex.analytics.provider.config.Config
import com.jalderex.analytics.provider.config.source.ClickStreamSource
import com.jalderex.analytics.provider.config.source.Environment
import com.jalderex.analytics.provider.config.source.Product
import com.jalderex.core.domain.interactor.account.SendLGPDConsentInteractor
import com.jakewharton.retrofit.Ok3Client
import com.path.android.jobqueue.JobManager
import com.project.vivareal.R
import com.project.vivareal.VivaApplication
import com.project.vivareal.changePassword.ChangePasswordViewModel
import com.project.vivareal.chat.data.ChatDataSource
import com.project.vivareal.chat.data.ChatRepositoryImpl
import com.project.vivareal.chat.domain.ChatInteractor
import com.project.vivareal.chat.domain.repository.ChatRepository
import com.project.vivareal.converter.VivaConverter
import com.project.vivareal.core.common.AbTestTool
import com.project.vivareal.core.common.ErrorHandler
import com.project.vivareal.core.common.IAnalyticsManager
import com.project.vivareal.core.common.PushMarketingTool
import com.project.vivareal.core.common.RemoteConfigContract
import com.project.vivareal.core.common.SystemPreferences
import com.project.vivareal.core.common.UserIdentifier
import com.project.vivareal.core.controllers.UserController
import com.project.vivareal.core.data.CacheRepository
import com.project.vivareal.core.data.ContactedRepository
import com.project.vivareal.core.data.FavoriteRepository
import com.project.vivareal.core.data.FeedbackRepository
import com.project.vivareal.core.data.LastLocationRepository
import com.project.vivareal.core.data.MessageBadgeRepository
import com.project.vivareal.core.data.PoiRepository
import com.project.vivareal.core.data.RecentSearchLocationRepository
import com.project.vivareal.core.deserializer.CalendarDeserializer
import com.project.vivareal.core.deserializer.DateDeserializer
import com.project.vivareal.core.deserializer.ListingPropertyDeserializer
import com.project.vivareal.core.deserializer.SearchLocationListDeserializer
import com.project.vivareal.core.managers.PrivacyTermConsentManager
import com.project.vivareal.core.managers.RemoteConfigRepository
import com.project.vivareal.core.net.request.RequestProperties
import com.project.vivareal.core.net.responses.SearchLocationResult
import com.project.vivareal.database.CacheRepositoryImpl
import com.project.vivareal.database.ContactedRepositoryImpl
import com.project.vivareal.database.FavoriteRepositoryImpl
import com.project.vivareal.database.FeedbackRepositoryImpl
import com.project.vivareal.database.LastLocationRepositoryImpl
import com.project.vivareal.database.MessageBadgeRepositoryImpl
import com.project.vivareal.database.PoiRepositoryImpl
import com.project.vivareal.database.RecentSearchLocationRepositoryImpl
import com.project.vivareal.database.dataSource.LastLocationDataSource
import com.project.vivareal.database.dataSource.impl.LastLocationDataSourceImpl
import com.project.vivareal.database.localStore.impl.SearchLocationLocalStore
import com.project.vivareal.legacyAnalytics.AnalyticsManager
import com.project.vivareal.legacyAnalytics.UserIdentifierImpl
import com.project.vivareal.login.LoginViewModel
import com.project.vivareal.manager.LeadFeedbackManager
import com.project.vivareal.manager.LeadFeedbackManagerImpl
import com.project.vivareal.network.RetrofitRespAdapterGenerator
import com.project.vivareal.newAccount.NewAccountViewModel
import com.project.vivareal.pojos.Property
import com.project.vivareal.pojos.User
import com.project.vivareal.propertyDetails.viewmodel.data.MortgageService
import com.project.vivareal.recommendations.data.datasource.DiscoverCloudDataSource
import com.project.vivareal.recommendations.data.repository.DiscoverRepositoryImpl
import com.project.vivareal.recommendations.domain.DiscoverInteractor
import com.project.vivareal.recommendations.domain.repository.DiscoverRepository
import com.project.vivareal.request.VivaRequestInterceptor
import com.project.vivareal.user.UserControllerImpl
import com.project.vivareal.util.AbTestToolImpl
import com.project.vivareal.util.ResponsysMarketingTool
import com.project.vivareal.util.SystemPreferencesImpl
import com.project.vivareal.webservice.AccountAuthenticator
import com.project.vivareal.webservice.AccountInterceptor
import com.evdenor.manager.EvdeNorManager

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import org.koin.core.module.Module
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent

import retrofit.RestAdapter
import retrofit.converter.GsonConverter

/**
 * Each call to module() builds a new Module object from the same ApplicationModuleDeclaration.
 */
class ApplicationModuleImpl {
    fun module(): Module = module(moduleDeclaration = ApplicationModuleDeclaration)
}

/**
 * The one setting every base URL comes from; it points at this machine.
 */
fun backendUrl(): String = KoinJavaComponent.get(Context::class.java).getString(R.string.backend_url)

/**
 * Reads jobManager off the application object on every call, so it returns whatever instance
 * VivaApplication holds at that moment.
 */
fun getJobManager(): JobManager = VivaApplication.getInstance().jobManager

fun createLoginViewModel() = LoginViewModel()

/**
 * No request interceptor, converter or client is set here, so this adapter sends requests without
 * AccountInterceptor and with the builder's defaults, unlike the adapters made through
 * RetrofitRespAdapterGenerator.
 */
fun createMortgageService(): MortgageService = RestAdapter.Builder()
    .setEndpoint(backendUrl())
    .build()
    .create(MortgageService::class.java)

fun createNewAccountViewModel() = NewAccountViewModel()

/**
 * OkHttp consults AccountAuthenticator when a response asks for authentication. Connect and read
 * time out after 30 seconds each, and the write timeout keeps OkHttp's default. The logging
 * interceptor is added as an application interceptor, so it sees each call once rather than every
 * network attempt.
 */
fun createHttpClient(httpLoggingInterceptor: HttpLoggingInterceptor): OkHttpClient = OkHttpClient.Builder().apply {
    authenticator(AccountAuthenticator())
    connectTimeout(30, TimeUnit.SECONDS)
    readTimeout(30, TimeUnit.SECONDS)
    addInterceptor(httpLoggingInterceptor)
}.build()

fun createPrivacyTermConsentManager(
    sendLGPDConsentInteractor: SendLGPDConsentInteractor,
    userController: UserController,
    systemPreferences: SystemPreferences
) = PrivacyTermConsentManager(
    sendLGPDConsentInteractor,
    userController,
    systemPreferences
)

fun createPushMarketingTool(evdeNorManager: EvdeNorManager): PushMarketingTool = ResponsysMarketingTool(evdeNorManager)

fun createRecentSearchLocationRepository(): RecentSearchLocationRepository = RecentSearchLocationRepositoryImpl()

/**
 * setConfigSettingsAsync returns a task that isn't awaited. The repository gets the instance
 * straight away, and the fetch interval is applied in the background.
 */
fun createRemoteConfigContract(): RemoteConfigContract {
    val instance = FirebaseRemoteConfig.getInstance().apply {
        setConfigSettingsAsync(
            FirebaseRemoteConfigSettings.Builder().apply {
                // The minimum fetch interval is in seconds and comes from the repository's own
                // cacheExpiration constant, so changing that constant changes how often Firebase
                // may refetch.
                setMinimumFetchIntervalInSeconds(RemoteConfigRepository.cacheExpiration)
            }.build()
        )
    }

    return RemoteConfigRepository(instance)
}

fun createRequestProperties() = RequestProperties()

fun createSearchLocationLocalStore() = SearchLocationLocalStore()

fun createUserController(): UserController = UserControllerImpl(VivaApplication.getInstance())

fun createUserIdentifier(): UserIdentifier = UserIdentifierImpl()

/**
 * Delegates to the preferences on each call, so the returned User reflects what is stored at
 * resolve time rather than a cached copy.
 */
fun loadUser(preferences: SystemPreferences): User = preferences.loadUser()

/**
 * AccountInterceptor decorates each request, and VivaConverter handles bodies. The OkHttpClient
 * passed in is bridged through Ok3Client, so its authenticator, timeouts and logging apply to this
 * adapter.
 */
fun createUserInterestAdapter(okHttpClient: OkHttpClient): RestAdapter = RetrofitRespAdapterGenerator()
    .setRequestInterceptor(AccountInterceptor())
    .setConverter(VivaConverter())
    .setClient(Ok3Client(okHttpClient))
    .generate(backendUrl())

fun createAbTestTool(): AbTestTool = AbTestToolImpl()

fun createCacheRepository(): CacheRepository = CacheRepositoryImpl()

/**
 * The adapter comes from the application's cthulhuApiRestAdapter, so the base URL, converter and
 * client for chat calls are decided there, not here.
 */
fun createChatDataSource(): ChatDataSource = VivaApplication.getInstance().cthulhuApiRestAdapter.create(
    ChatDataSource::class.java
)

fun createChatInteractor(chatRepository: ChatRepository) = ChatInteractor(chatRepository)

fun createChatRepository(dataSource: ChatDataSource): ChatRepository = ChatRepositoryImpl(
    dataSource
)

fun createContactedRepository(): ContactedRepository = ContactedRepositoryImpl()

/**
 * Whichever RestAdapter is injected decides the base URL and converter for discover calls. The
 * result feeds createDiscoverRepository, which in turn feeds createDiscoverInteractor.
 */
fun createDiscoverCloudDataSource(restAdapter: RestAdapter): DiscoverCloudDataSource = restAdapter.create(
    DiscoverCloudDataSource::class.java
)

fun createDiscoverInteractor(discoverRepository: DiscoverRepository) = DiscoverInteractor(discoverRepository)

fun createDiscoverRepository(dataSource: DiscoverCloudDataSource): DiscoverRepository = DiscoverRepositoryImpl(
    dataSource
)

fun createFavoriteRepository(): FavoriteRepository = FavoriteRepositoryImpl()

fun createFeedbackRepository(): FeedbackRepository = FeedbackRepositoryImpl()

/**
 * Pairs the local store with the error handler; createLastLocationRepository wraps the resulting
 * data source.
 */
fun createLastLocationDataSource(
    store: SearchLocationLocalStore,
    errorHandler: ErrorHandler
): LastLocationDataSource = LastLocationDataSourceImpl(store, errorHandler)

fun createLastLocationRepository(lastLocationDataSource: LastLocationDataSource): LastLocationRepository = LastLocationRepositoryImpl(
    lastLocationDataSource
)

fun createLeadFeedbackManager(): LeadFeedbackManager = LeadFeedbackManagerImpl()

fun createMessageBadgeRepository(): MessageBadgeRepository = MessageBadgeRepositoryImpl()

fun createPoiRepository(): PoiRepository = PoiRepositoryImpl()

/**
 * The manager comes from EvdeNorManager.getInstance, so repeated calls go through that library's
 * own accessor rather than constructing anew.
 */
fun getEvdeNorManager(context: Context): EvdeNorManager = EvdeNorManager.getInstance(context)

fun createSystemPreferences(context: Context): SystemPreferences = SystemPreferencesImpl(context)

fun createChangePasswordViewModel() = ChangePasswordViewModel()

/**
 * Sets the same interceptor, converter and URL as createApiAdapter, only in a different order.
 * Neither passes the OkHttpClient from createHttpClient.
 */
fun createAldoAdapter(): RestAdapter = RetrofitRespAdapterGenerator()
    .setRequestInterceptor(VivaRequestInterceptor())
    .setConverter(VivaConverter())
    .generate(backendUrl())

/**
 * The instant-app flag is evaluated once, when the manager is built. It uses the application
 * context held by FacebookSdk rather than the context parameter.
 */
fun createAnalyticsManager(context: Context): IAnalyticsManager = AnalyticsManager(
    context,
    InstantApps.isInstantApp(FacebookSdk.getApplicationContext())
)

/**
 * Reads backend_url through the passed context instead of calling backendUrl, so it doesn't depend
 * on the Koin-bound Context. The environment is fixed to PROD, and the timebox value is 15.
 */
fun createAnalyticsProvider(context: Context): AnalyticsProvider {
    val config = Config.Builder(ClickStreamSource(Product.VIVAREAL, context.getString(R.string.backend_url)))
        .withEnvironment(Environment.PROD)
        .withTimebox(15)
        .build()
    return AnalyticsProvider(context, config)
}

fun createApiAdapter(): RestAdapter = RetrofitRespAdapterGenerator()
    .setConverter(VivaConverter())
    .setRequestInterceptor(VivaRequestInterceptor())
    .generate(backendUrl())

/**
 * This Gson registers Calendar, Property and SearchLocationResult deserializers but not
 * DateDeserializer, so Date fields decoded through this adapter use Gson's default handling.
 * Requests carry AccountInterceptor and run on the injected client.
 */
fun createGlueAdapter(okHttpClient: OkHttpClient): RestAdapter {
    val gson = GsonBuilder().apply {
        registerTypeAdapter(Calendar::class.java, CalendarDeserializer())
        registerTypeAdapter(Property::class.java, ListingPropertyDeserializer())
        registerTypeAdapter(SearchLocationResult::class.java, SearchLocationListDeserializer())
    }.create()
    return RetrofitRespAdapterGenerator()
        .setConverter(GsonConverter(gson))
        .setRequestInterceptor(AccountInterceptor())
        .setClient(Ok3Client(okHttpClient))
        .generate(backendUrl())
}

/**
 * Only Calendar and Date get custom deserializers here. Property and SearchLocationResult are
 * parsed by Gson's reflection defaults with this instance, unlike in createGlueAdapter.
 */
fun createGson(): Gson = GsonBuilder().apply {
    registerTypeAdapter(Calendar::class.java, CalendarDeserializer())
    registerTypeAdapter(Date::class.java, DateDeserializer())
}.create()

/**
 * At Level.NONE the interceptor passes traffic through without logging anything. Raising this
 * level is what turns logging on for a client built with it, such as the one from
 * createHttpClient.
 */
fun createHttpLoggingInterceptor() = HttpLoggingInterceptor().apply { setLevel(HttpLoggingInterceptor.Level.NONE) }
