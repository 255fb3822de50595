/*
 * Gives each feature's view model a LiveData of its own BaseState subtype and a
 * CompositeDisposable to hold its Rx subscriptions.
 */
package com.jalderex.scheduler.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.CompositeDisposable

abstract class BaseViewModel<S : BaseState>(application: Application) : AndroidViewModel(application) {

    val state = MutableLiveData<S>()

    val disposables = CompositeDisposable()
}
