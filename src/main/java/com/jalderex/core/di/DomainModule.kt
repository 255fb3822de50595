/*
 * Registers the domain-layer interactors and an authenticator interceptor with Koin so that other
 * code can resolve them by type. An implementing class supplies only how the user agent interactor
 * is built from a Client. The interface's default module property holds every other definition.
 * All but one definition are factories, so each injection gets a new instance whose constructor
 * arguments are resolved by type through get() from the same container. The user agent interactor
 * is the single exception and is created once.
 */
package com.jalderex.core.di

import com.jalderex.core.Client
import com.jalderex.core.domain.common.AuthenticatorInterceptor
import com.jalderex.core.domain.interactor.account.ChangeFacebookEmailInteractor
import com.jalderex.core.domain.interactor.account.ChangePasswordInteractor
import com.jalderex.core.domain.interactor.account.CheckFacebookInteractor
import com.jalderex.core.domain.interactor.account.ConfirmEmailInteractor
import com.jalderex.core.domain.interactor.account.ConfirmFacebookEmailInteractor
import com.jalderex.core.domain.interactor.account.ConfirmPasswordInteractor
import com.jalderex.core.domain.interactor.account.FacebookProfileUrlInteractor
import com.jalderex.core.domain.interactor.account.GetAccessTokenInteractor
import com.jalderex.core.domain.interactor.account.GetLoginTypeInteractor
import com.jalderex.core.domain.interactor.account.IsFacebookLoginInteractor
import com.jalderex.core.domain.interactor.account.LoadProfileInteractor
import com.jalderex.core.domain.interactor.account.LocalUserProfileInteractor
import com.jalderex.core.domain.interactor.account.LoggedInteractor
import com.jalderex.core.domain.interactor.account.LoginFacebookInteractor
import com.jalderex.core.domain.interactor.account.LoginGoogleInteractor
import com.jalderex.core.domain.interactor.account.LoginInteractor
import com.jalderex.core.domain.interactor.account.LogoutInteractor
import com.jalderex.core.domain.interactor.account.RefreshTokenInteractor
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
import com.jalderex.core.domain.interactor.common.UserAgentInteractor
import com.jalderex.core.domain.interactor.common.ValidateEmailInteractor
import com.jalderex.core.domain.interactor.common.ValidateNameInteractor
import com.jalderex.core.domain.interactor.common.ValidatePasswordInteractor
import com.jalderex.core.domain.interactor.events.SendLeadInteractor
import com.jalderex.core.domain.interactor.favorite.DeleteFavoriteInteractor
import com.jalderex.core.domain.interactor.favorite.FavoriteInteractor
import com.jalderex.core.domain.interactor.favorite.GetFavoriteListingsInteractor
import com.jalderex.core.domain.interactor.filters.FilterRulesInteractor
import com.jalderex.core.domain.interactor.filters.LoadFilterParamsInteractor
import com.jalderex.core.domain.interactor.filters.LocalFilterRulesInteractor
import com.jalderex.core.domain.interactor.filters.SaveFilterParamsInteractor
import com.jalderex.core.domain.interactor.listing.GetFacetsInteractor
import com.jalderex.core.domain.interactor.listing.GetListingByIdInteractor
import com.jalderex.core.domain.interactor.listing.GetListingsByUrlInteractor
import com.jalderex.core.domain.interactor.listing.GetListingsInteractor
import com.jalderex.core.domain.interactor.recommendations.GetRecommendationsInteractor
import com.jalderex.core.domain.interactor.recommendations.GetSimilarityRecommendationsInteractor
import com.jalderex.core.domain.interactor.recommendations.GetUserRecommendedListingsInteractor
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * An implementation only has to provide provideUserAgentInteractor; the module property is
 * inherited as a default getter, so implementers get the full set of definitions without repeating
 * them.
 */
interface DomainModule {

    /**
     * Invoked from inside the single definition below, not while the module is being built, so it
     * runs the first time a UserAgentInteractor is requested; its result is then reused, and the
     * Client argument is taken from the container.
     */
    fun provideUserAgentInteractor(client: Client): UserAgentInteractor

    /**
     * A custom getter with no backing field, so each read builds a new Module object with fresh
     * definitions; keep the returned value if the same Module instance is needed more than once.
     */
    val module: Module
        get() = module {
            // Each get() is resolved by the constructor parameter's type at the moment this
            // factory runs, and Koin throws if no definition for that type is loaded, so both
            // dependencies of the interceptor must be registered somewhere in the container.
            factory { AuthenticatorInterceptor(get(), get()) }
            factory { ChangePasswordInteractor(get(), get()) }
            factory { ConfirmEmailInteractor(get()) }
            factory { ConfirmPasswordInteractor(get(), get()) }
            factory { GetAccessTokenInteractor() }
            factory { GetCUIDInteractor(get()) }
            factory { LoadProfileInteractor(get()) }
            factory { LocalUserProfileInteractor(get()) }
            factory { LogoutInteractor(get()) }
            // Three get() calls supply three constructor parameters, each looked up by its
            // declared type; since no qualifiers are used, two parameters of the same type would
            // receive the same definition.
            factory { LoginInteractor(get(), get(), get()) }
            factory { LoginFacebookInteractor(get()) }
            factory { LoginGoogleInteractor(get()) }
            // Like GetAccessTokenInteractor, it injects its repository lazily as a KoinComponent.
            factory { RefreshTokenInteractor() }
            factory { ResetPasswordInteractor(get(), get()) }
            factory { SignUpInteractor(get(), get(), get(), get()) }
            factory { UpdateProfileInteractor(get()) }
            // Validators take no arguments, so each request simply constructs a new instance with
            // no lookups in the container.
            factory { ValidateEmailInteractor() }
            factory { ValidatePasswordInteractor() }
            factory { ValidateNameInteractor() }
            factory { CheckFacebookInteractor(get()) }
            factory { ChangeFacebookEmailInteractor(get(), get()) }
            factory { ConfirmFacebookEmailInteractor(get()) }
            factory { DeleteFavoriteInteractor(get()) }
            factory { FavoriteInteractor(get()) }
            factory { GetFavoriteListingsInteractor(get(), get()) }
            factory { FacebookProfileUrlInteractor(get()) }
            factory { LoggedInteractor(get()) }
            factory { IsFacebookLoginInteractor(get()) }
            factory { GetLoginTypeInteractor(get()) }
            factory { GetUserRecommendedListingsInteractor(get(), get(), get()) }
            factory { SendLeadInteractor(get()) }
            factory { GetListingByIdInteractor(get(), get()) }
            factory { GetListingsInteractor(get(), get(), get()) }
            factory { GetSimilarityRecommendationsInteractor(get()) }
            factory { FilterRulesInteractor(get()) }
            factory { LocalFilterRulesInteractor(get()) }
            factory { GetListingsByUrlInteractor(get(), get()) }
            factory { SaveFilterParamsInteractor(get()) }
            factory { LoadFilterParamsInteractor(get()) }
            factory { GetRecommendationsInteractor(get(), get(), get()) }
            factory { SaveAccessTokenInteractor(get()) }
            factory { SendLGPDConsentInteractor(get()) }
            // The only single in this module: Koin creates one UserAgentInteractor per container
            // lazily on first request and hands back that same instance afterwards, unlike the
            // factory definitions around it.
            single {
                provideUserAgentInteractor(get())
            }
            factory { SaveContactedListingInteractor(get()) }
            factory { DeleteContactedListingInteractor(get()) }
            factory { GetContactedListingsInteractor(get()) }
            factory { GetContactedListingByIdInteractor(get()) }
            factory { RemoveExpiredContactedListingsInteractor(get()) }
            // Four dependencies are resolved by type on each request; as a factory, every
            // injection site gets its own GetFacetsInteractor, so any state it holds is not shared
            // between callers.
            factory { GetFacetsInteractor(get(), get(), get(), get()) }
        }
}
