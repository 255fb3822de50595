/*
 * Moves a logged-in user's stored access token through the account interactors, guarded by the
 * migrated flag in system preferences. When the flag is unset and the token is non-empty, it saves
 * the token, loads the profile, maps the user through LoginViewModel and only then sets the flag;
 * a profile failure logs the user out instead. Dependencies come lazily from global Koin, so Koin
 * must be started first.
 */
package com.project.vivareal.account

import android.content.Context
import com.jalderex.core.domain.interactor.account.LoadProfileInteractor
import com.jalderex.core.domain.interactor.account.SaveAccessTokenInteractor
import com.project.vivareal.VivaApplication
import com.project.vivareal.login.LoginViewModel
import io.reactivex.disposables.CompositeDisposable
import org.koin.java.KoinJavaComponent

class TokenMigration {

    private val disposables = CompositeDisposable()
    private val loadProfileInteractor: LoadProfileInteractor by KoinJavaComponent.inject(LoadProfileInteractor::class.java)
    private val saveAccessTokenInteractor: SaveAccessTokenInteractor by KoinJavaComponent.inject(SaveAccessTokenInteractor::class.java)
    private val loginViewModel: LoginViewModel by KoinJavaComponent.inject(LoginViewModel::class.java)

    fun migrateUserToken(context: Context, mSourceScreen: String) {
        if (VivaApplication.getInstance().systemPreferences.isUserMigrated.not()) {
            val isLoggedIn = VivaApplication.getInstance().userController.isUserLogged()
            if (isLoggedIn) {
                val zapToken = VivaApplication.getInstance().systemPreferences.loadToken()
                val account = VivaApplication.getInstance().systemPreferences.userAccountProvider()
                // With a missing or empty token nothing runs and the flag stays unset, so the next
                // call checks again.
                if (zapToken != null && zapToken.accessToken.isNotEmpty()) {
                    val zapAccessToken = zapToken.accessToken
                    saveAccessTokenInteractor.execute(zapAccessToken)

                    disposables.add(loadProfileInteractor.execute(true)
                        .subscribe(
                            { user ->
                                val accountProvider = account ?: "VR"
                                // A null stored account provider falls back to "VR" before
                                // mapping.
                                loginViewModel.mapUser(user, accountProvider)
                                markUserMigrated()
                            },
                            { VivaApplication.getInstance().userController.logout(context) }
                        )
                    )
                }

            } else {
                // A logged-out user has nothing to move, so the flag is set at once.
                markUserMigrated()
            }
        } else {
            markUserMigrated()
        }
    }

    private fun markUserMigrated() {
        VivaApplication.getInstance().systemPreferences.setUserAsMigrated()
    }
}
