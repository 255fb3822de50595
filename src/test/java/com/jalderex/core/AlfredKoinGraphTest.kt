/*
 * Checks that the dependency graph, set up by starting Koin and then calling Alfred.init, can
 * build every listed interactor, the named glue Retrofit client and the OkHttpClient, under
 * Robolectric with a bare Application. The test module supplies only named strings: base URLs and
 * a filter-rules file name, which definitions ask for by qualifier. Lookups happen after both
 * setup calls and after the Android id is set. koin.get throws on any class it cannot build, so
 * one unresolvable definition fails the whole test. Last, the CUID interactor is run twice to
 * check the id's form and that it stays the same.
 */
package com.jalderex.core

import android.app.Application
import android.provider.Settings
import com.jalderex.core.domain.interactor.account.ChangeFacebookEmailInteractor
import com.jalderex.core.domain.interactor.account.ChangePasswordInteractor
import com.jalderex.core.domain.interactor.account.CheckFacebookInteractor
import com.jalderex.core.domain.interactor.account.ConfirmEmailInteractor
import com.jalderex.core.domain.interactor.account.ConfirmFacebookEmailInteractor
import com.jalderex.core.domain.interactor.account.ConfirmPasswordInteractor
import com.jalderex.core.domain.interactor.account.FacebookProfileUrlInteractor
import com.jalderex.core.domain.interactor.account.GetLoginTypeInteractor
import com.jalderex.core.domain.interactor.account.IsFacebookLoginInteractor
import com.jalderex.core.domain.interactor.account.LoadProfileInteractor
import com.jalderex.core.domain.interactor.account.LocalUserProfileInteractor
import com.jalderex.core.domain.interactor.account.LoggedInteractor
import com.jalderex.core.domain.interactor.account.LoginFacebookInteractor
import com.jalderex.core.domain.interactor.account.LoginGoogleInteractor
import com.jalderex.core.domain.interactor.account.LoginInteractor
import com.jalderex.core.domain.interactor.account.LogoutInteractor
import com.jalderex.core.domain.interactor.account.ResetPasswordInteractor
import com.jalderex.core.domain.interactor.account.SaveAccessTokenInteractor
import com.jalderex.core.domain.interactor.account.SendLGPDConsentInteractor
import com.jalderex.core.domain.interactor.account.SignUpInteractor
import com.jalderex.core.domain.interactor.account.UpdateProfileInteractor
import com.jalderex.core.domain.interactor.advertiser.DeleteContactedListingInteractor
import com.jalderex.core.domain.interactor.advertiser.GetContactedListingByIdInteractor
import com.jalderex.core.domain.interactor.advertiser.GetContactedListingsInteractor
import com.jalderex.core.domain.interactor.advertiser.RemoveExpiredContactedListingsInteractor
import com.jalderex.core.domain.interactor.advertiser.SaveContactedListingInteractor
import com.jalderex.core.domain.interactor.common.GetCUIDInteractor
import com.jalderex.core.domain.interactor.events.SendLeadInteractor
import com.jalderex.core.domain.interactor.favorite.DeleteFavoriteInteractor
import com.jalderex.core.domain.interactor.favorite.FavoriteInteractor
import com.jalderex.core.domain.interactor.favorite.GetFavoriteListingsInteractor
import com.jalderex.core.domain.interactor.filters.ClearRecentSearchesInteractor
import com.jalderex.core.domain.interactor.filters.FilterRulesInteractor
import com.jalderex.core.domain.interactor.filters.GetFilterParamsFromUrlInteractor
import com.jalderex.core.domain.interactor.filters.GetRecentSearchInteractor
import com.jalderex.core.domain.interactor.filters.LoadFilterParamsInteractor
import com.jalderex.core.domain.interactor.filters.LocalFilterRulesInteractor
import com.jalderex.core.domain.interactor.filters.SaveRecentSearchItemInteractor
import com.jalderex.core.domain.interactor.listing.GetFacetsInteractor
import com.jalderex.core.domain.interactor.listing.GetListingByIdInteractor
import com.jalderex.core.domain.interactor.listing.GetListingsByUrlInteractor
import com.jalderex.core.domain.interactor.listing.GetListingsInteractor
import com.jalderex.core.domain.interactor.recommendations.GetSimilarityRecommendationsInteractor
import com.jalderex.core.domain.interactor.recommendations.GetUserRecommendedListingsInteractor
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
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit

/**
 * Robolectric supplies the Android framework on the JVM. Naming the plain Application class keeps
 * the manifest's own application class from being created, so the only Koin context is the one
 * this test starts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AlfredKoinGraphTest {

    /**
     * startKoin registers one global context and throws if another is started while it runs.
     * Stopping it after each test lets the next test start its own graph.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun everyInteractorResolvesFromTheGraphAlfredLoads() {
        // The started application's Koin instance, used below to look up definitions by class and
        // by qualifier.
        val koin = startKoin {
            // androidContext lets definitions that need a Context receive the Robolectric
            // application.
            androidContext(RuntimeEnvironment.getApplication())
            modules(module {
                // Every named URL resolves to the same loopback address. The trailing slash
                // matters because Retrofit refuses a base URL that does not end in '/'. No
                // assertion below depends on an answer from that address.
                listOf("account_url", "user_interest_url", "glue_url", "aldo_url", "glossary_url",
                    "filter_rules_url", "firebase_public_storage").forEach { name ->
                    single(named(name)) { "http://127.0.0.1:1/" }
                }
                // Supplied as a named string, like the URLs, so that any definition asking for it
                // by this name can be built.
                single(named("filter_rules_file_name")) { "filter_rules_1.0.json" }
            })
        }.koin
        // Runs after startKoin and before any lookup. The Client and Portal values only need to be
        // present, because no assertion reads them back.
        Alfred.init(Client("secret", Portal("client-id", "alias", "source", "domain"), "1.0"))
        // A device always has an Android id; Robolectric's has none until one is set.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "9774d56d682e549c")

        // Looks up each class with no qualifier and no parameters. Koin throws when a class has no
        // definition, and also when one of that definition's own dependencies cannot be built. So
        // listing a class here also exercises everything it depends on. The returned objects are
        // discarded: the check passes as long as no lookup throws.
        listOf(
            ChangeFacebookEmailInteractor::class, ChangePasswordInteractor::class, CheckFacebookInteractor::class,
            ConfirmEmailInteractor::class, ConfirmFacebookEmailInteractor::class, ConfirmPasswordInteractor::class,
            FacebookProfileUrlInteractor::class, GetLoginTypeInteractor::class, IsFacebookLoginInteractor::class,
            LoadProfileInteractor::class, LocalUserProfileInteractor::class, LoggedInteractor::class,
            LoginFacebookInteractor::class, LoginGoogleInteractor::class, LoginInteractor::class, LogoutInteractor::class,
            ResetPasswordInteractor::class, SaveAccessTokenInteractor::class, SendLGPDConsentInteractor::class,
            SignUpInteractor::class, UpdateProfileInteractor::class,
            DeleteContactedListingInteractor::class, GetContactedListingByIdInteractor::class,
            GetContactedListingsInteractor::class, RemoveExpiredContactedListingsInteractor::class,
            SaveContactedListingInteractor::class, SendLeadInteractor::class,
            DeleteFavoriteInteractor::class, FavoriteInteractor::class, GetFavoriteListingsInteractor::class,
            ClearRecentSearchesInteractor::class, FilterRulesInteractor::class, GetFilterParamsFromUrlInteractor::class,
            GetRecentSearchInteractor::class, LoadFilterParamsInteractor::class, LocalFilterRulesInteractor::class,
            SaveRecentSearchItemInteractor::class,
            GetFacetsInteractor::class, GetListingByIdInteractor::class, GetListingsByUrlInteractor::class,
            GetListingsInteractor::class, GetSimilarityRecommendationsInteractor::class,
            GetUserRecommendedListingsInteractor::class,
            ClearCurrentLocationSuggestionItemInteractor::class, ClearLocationSuggestionsInteractor::class,
            GetCurrentLocationSuggestionItemInteractor::class, GetLocationSuggestionSavedHistoryInteractor::class,
            GetLocationSuggestionsInteractor::class, SaveCurrentLocationSuggestionItemInteractor::class,
            SaveSuggestedLocationInteractor::class,
            ClearRecentSearchInteractor::class, DeleteSuggestionInteractor::class,
            GetRecentSearchedSuggestionsInteractor::class, GetSavedSuggestionsInteractor::class,
            GetSearchLocationSuggestionsInteractor::class, MigrateLocationsToSuggestionsInteractor::class,
            SaveSuggestionInteractor::class
        ).forEach { koin.get(it, null, null) }

        // The Retrofit client is defined under a name, so it has to be looked up with that
        // qualifier; an unqualified lookup would not match a named definition. The OkHttpClient is
        // looked up without a qualifier.
        koin.get<Retrofit>(named("retrofit_glue"))
        koin.get<OkHttpClient>()
        // The device id that every request carries is made once and then kept.
        val cuid = koin.get<GetCUIDInteractor>().execute()
        // The assertion fixes only the leading character of the id; the rest of it is not checked.
        assertTrue(cuid.startsWith("c"))
        // Looks the interactor up again instead of reusing the first instance. The equality then
        // holds even if the definition is a factory that builds a new object for each lookup.
        assertEquals(cuid, koin.get<GetCUIDInteractor>().execute())
    }
}
