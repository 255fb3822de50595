package app.chat.base

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.chat.ChatViewModelFactory

internal abstract class ViewModelFragment<VIEW_MODEL : BaseViewModel<STATE>, STATE : ViewEvent> (
    private val viewModelClass: Class<VIEW_MODEL>
) : BaseFragment() {

    lateinit var viewModel: VIEW_MODEL

    /**
     * If no application is reachable, returns before observing or setupViews, and viewModel stays
     * uninitialized.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Getting viewModel
        viewModel = ViewModelProviders.of(
            this, activity?.application?.let { ChatViewModelFactory.getInstance(it) } ?: return
        )[viewModelClass]

        // Observe changes in state
        viewModel.viewState.observe(viewLifecycleOwner, Observer { renderState(it!!) })

        // Runs after the observer is registered, so states emitted by listeners set up here are
        // rendered.
        setupViews()
    }

    /**
     * Setup all view listeners and configurations
     */
    abstract fun setupViews()

    /**
     * Observe 'viewState' changes, to change view states
     *
     * @param viewState object that holds current view state
     */
    abstract fun renderState(viewState: STATE)

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

    /**
     * Drops the view model's subscriptions on every pause so their work does not outlive the
     * visible fragment.
     */
    override fun onPause() {
        super.onPause()
        viewModel.disposables.run {
            clear()
        }
    }
}
