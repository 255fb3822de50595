/*
 * Fragment version of the view model base, run in onActivityCreated.
 */
package com.jalderex.scheduler.base

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.jalderex.scheduler.ViewModelFactory

abstract class BaseViewModelFragment<VIEW_MODEL : BaseViewModel<STATE>, STATE : BaseState>(
    private val viewModelClass: Class<VIEW_MODEL>
) : BaseFragment() {

    lateinit var viewModel: VIEW_MODEL

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        // The view model is only set up when an activity and its application are present.
        activity?.application?.let { application ->
            viewModel = ViewModelProviders.of(this, ViewModelFactory.getOrCreate(application))
                .get(viewModelClass)
            // Uses the view lifecycle, so the observer is removed when the fragment's view is
            // destroyed.
            viewModel.state.observe(viewLifecycleOwner, Observer { render(it!!) })
            onViewModelCreated()
        }
    }

    override fun onPause() {
        super.onPause()
        viewModel.disposables.apply {
            clear()
        }
    }

    abstract fun onViewModelCreated()
    abstract fun render(state: STATE)
}
