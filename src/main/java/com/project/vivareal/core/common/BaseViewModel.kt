/*
 * ViewModel base that exposes read-only state seeded with the initial value and disposes the
 * collected Rx subscriptions on clear.
 */
package com.project.vivareal.core.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable

open class BaseViewModel<T>(private val initialState: T) : ViewModel() {

    val disposables = CompositeDisposable()
    open var _state: MutableLiveData<T> = MutableLiveData<T>().apply { value = initialState }
    /**
     * Reads _state on every access, so an overriding subclass's LiveData is the one exposed.
     */
    val state: LiveData<T> get() = _state

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
