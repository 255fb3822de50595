/*
 * Activity base that gets its view model from the shared ViewModelFactory and passes every state
 * it emits to render. Subclasses finish their setup in onViewModelCreated.
 */
package com.jalderex.scheduler.base

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.jalderex.scheduler.ViewModelFactory

abstract class BaseViewModelActivity<VIEW_MODEL : BaseViewModel<STATE>, STATE : BaseState>(
    private val viewModelClass: Class<VIEW_MODEL>
) : BaseActivity() {

    lateinit var viewModel: VIEW_MODEL

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(this, ViewModelFactory.getOrCreate(application))
            .get(viewModelClass)
        // A null state would throw here.
        viewModel.state.observe(this, Observer { render(it!!) })
        onViewModelCreated()
    }

    override fun onPause() {
        super.onPause()
        // Drops the view model's pending subscriptions whenever the activity leaves the
        // foreground.
        viewModel.disposables.clear()
    }

    abstract fun onViewModelCreated()
    abstract fun render(state: STATE)
}
