/*
 * Runs the splash screen's startup work and tells the view when to move on. start() first expires
 * the local user consent if needed, then chains five steps in order: load filter rules and migrate
 * filters, load the profile, check the saved lead, fetch remote config, and migrate the search
 * location. Each step is followed by onErrorCompleteLog before the next andThen. The view reads
 * `_state`, which starts at StateNormal and is set to StateProceed when the chain ends, on success
 * or on error. The subscription is added to `disposables`, so it lives only as long as the view
 * model.
 */
package com.project.vivareal.activity

import com.jalderex.core.domain.entity.filters.FilterRule
import com.jalderex.core.domain.interactor.account.LoadProfileInteractor
import com.jalderex.core.domain.interactor.filters.FilterRulesInteractor
import com.jalderex.core.domain.interactor.filters.LocalFilterRulesInteractor
import com.project.vivareal.core.common.ErrorHandler
import com.project.vivareal.core.common.RemoteConfigContract
import com.project.vivareal.core.common.SystemPreferences
import com.project.vivareal.core.ext.disposedBy
import com.project.vivareal.core.ext.mainThreadSafe
import com.project.vivareal.core.ext.onErrorCompleteLog
import com.project.vivareal.core.managers.LeadValidator
import com.project.vivareal.npv.filter.migration.FilterMigration
import com.project.vivareal.npv.filter.migration.SearchLocationMigration
import com.project.vivareal.viewmodel.BaseViewModel
import io.reactivex.Completable
import org.koin.java.KoinJavaComponent

class SplashViewModel(
    private val filterRulesInteractor: FilterRulesInteractor,
    private val localFilterRulesInteractor: LocalFilterRulesInteractor,
    private val remoteConfig: RemoteConfigContract,
    private val loadProfileInteractor: LoadProfileInteractor,
    private val systemPreferences: SystemPreferences,
    private val validationManager: LeadValidator,
    private val searchLocationMigration: SearchLocationMigration
) : BaseViewModel<SplashViewState>(initialState = SplashViewState.StateNormal) {

    /**
     * Resolved from Koin lazily, so the ErrorHandler is looked up on first use, which is only in
     * the error callback of start().
     */
    private val errorHandler: ErrorHandler by KoinJavaComponent.inject(ErrorHandler::class.java)

    fun getDefaultFilterRule(): FilterRule {
        // Throws NoSuchElementException if the local interactor returns no rules, so callers rely
        // on at least one local rule existing.
        return localFilterRulesInteractor.execute().first()
    }

    fun start() {
        // Runs synchronously before the Rx chain is built, so the consent check always happens
        // before any of the network steps start.
        systemPreferences.expiresLocalUserConsentIfNeeded()

        // fromSingle drops the loaded rules and keeps only success or failure; migration sits in
        // doOnSuccess, so filters are migrated only when the rules load.
        Completable.fromSingle(
            filterRulesInteractor.execute(true).mainThreadSafe()
                .doOnSuccess {
                    FilterMigration.migrateFilters(
                        filterRules = it.toList()
                    )
                }
        )
            .onErrorCompleteLog()
            .mainThreadSafe()
            .andThen(
                Completable.fromObservable(
                    loadProfileInteractor.execute(true).mainThreadSafe()
                        .doOnNext {
                        }
                )
            )
            .onErrorCompleteLog()
            .andThen(validateSavedLeadInfo())
            .onErrorCompleteLog()
            .andThen(
                remoteConfig.fetch()
            )
            .onErrorCompleteLog()
            .andThen(
                searchLocationMigration.migrate()
            )
            .onErrorCompleteLog()
            .subscribe(
                {
                    // Both the success and the error callbacks set StateProceed, so the splash
                    // never stays stuck on StateNormal once the chain ends.
                    _state.value = SplashViewState.StateProceed
                },
                {
                    _state.value = SplashViewState.StateProceed
                    errorHandler.recordException(it)
                }
            )
            .disposedBy(disposables)
    }

    /**
     * Clears the stored lead unless it has a non-empty name, a valid email and a valid phone. For
     * example, name "Ana" with a valid email but an invalid phone makes isValidLead false, so the
     * lead is cleared. A null lead is left alone and the Completable just completes. `and` is the
     * non-short-circuit Boolean infix, so both validators always run.
     */
    fun validateSavedLeadInfo(): Completable {
        return Completable.create { emitter ->
            try {
                systemPreferences.loadLead()?.let { lead ->
                    val isValidLead = validationManager.isValidEmail(lead.email)
                        .and(validationManager.isValidPhoneNumber(lead.phoneNumber))
                    if (lead.name.isNullOrEmpty() || !isValidLead) {
                        systemPreferences.clearSavedLead()
                    }
                }

                emitter.onComplete()
            } catch (throwable: Throwable) {
                // Any exception from loading, validating or clearing becomes an onError on this
                // Completable instead of being thrown out of create.
                emitter.onError(throwable)
            }
        }
    }
}
