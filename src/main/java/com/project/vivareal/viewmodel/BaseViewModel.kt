/*
 * Base ViewModel holding a LiveData state seeded with initialState and a CompositeDisposable that
 * is disposed when the ViewModel is cleared; subclasses push new states through _state.
 */
package com.project.vivareal.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable

open class BaseViewModel<T>(private val initialState: T) : ViewModel() {
    val state: LiveData<T>
        get() = _state

    var _state: MutableLiveData<T> = MutableLiveData<T>().apply { value = initialState }

    val disposables = CompositeDisposable()


    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

}
