/*
 * Loads filter rules through the interactor and exposes the progress as a LiveData of
 * FilterRulesStates: first Loading, then either the rule list or the error. Subscriptions are kept
 * in a CompositeDisposable that is disposed when the ViewModel is cleared.
 */
package com.project.vivareal.npv.filter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jalderex.core.domain.interactor.filters.FilterRulesInteractor
import com.project.vivareal.core.ext.mainThreadSafe
import io.reactivex.disposables.CompositeDisposable

class UnitTypeSelectorViewModel(private val filterRulesInteractor: FilterRulesInteractor) : ViewModel() {

    private val disposables = CompositeDisposable()
    private val statesLiveData = MutableLiveData<FilterRulesStates>()

    val states: LiveData<FilterRulesStates>
        get() = statesLiveData

    fun loadFilterRules() {
        // Assigned directly with value, which LiveData accepts only on the main thread, so this
        // call must come from there.
        statesLiveData.value = FilterRulesStates.Loading
        disposables.add(
            filterRulesInteractor.execute().mainThreadSafe()
                .subscribe({ filterRules ->
                    statesLiveData.value = FilterRulesStates.FilterRulesData(filterRules)
                }, { error ->
                    statesLiveData.value = FilterRulesStates.Error(error)
                })
        )
    }

    override fun onCleared() {
        // Disposing stops a pending load, so no state is posted after the ViewModel is cleared.
        disposables.dispose()
    }
}
