/*
 * Runs a mortgage simulation for one listing. It reads the listing id and price from the fragment
 * arguments and fills a MortgageFormView with the price and a minimum down payment percent taken
 * from remote configuration. A tap on calculate with valid input builds SimulationParams and runs
 * MortgageRepository's simulation on an IO thread, then shows the result on the main thread.
 * Showing a result hides the footer and shows the result view, and the result view's
 * new-simulation listener reverses that. All subscriptions sit in one CompositeDisposable, which
 * is cleared when the view is destroyed.
 */
package com.project.vivareal.propertyDetails.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.project.vivareal.core.common.ErrorHandler
import com.project.vivareal.core.common.RemoteConfigContract
import com.project.vivareal.legacyAnalytics.AnalyticsManager
import com.project.vivareal.propertyDetails.R
import com.project.vivareal.propertyDetails.viewmodel.data.MortgageRepository
import com.project.vivareal.propertyDetails.viewmodel.model.SimulationParams
import com.project.vivareal.propertyDetails.viewmodel.model.SimulationResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.koin.java.KoinJavaComponent

class MortgageFragment : Fragment() {

    private val remoteConfig: RemoteConfigContract by KoinJavaComponent.inject(RemoteConfigContract::class.java)

    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    private var listingId: String? = null

    /**
     * Parsed from the config string on first access only; a value that is not a number throws
     * NumberFormatException at that first access.
     */
    private val interestRate: Float by lazy {
        getConfig("financing_interest_rate").toFloat()
    }

    private val minDownPaymentPercent: Float by lazy {
        getConfig("mortgage_downPayment_percent").toFloat()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_mortgage, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listingId = arguments?.getString(ARG_LISTING_ID)
        // Falls back to 0.0 both when the key is absent and when the fragment has no arguments at
        // all.
        val listingPrice = arguments?.getDouble(ARG_LISTING_PRICE, 0.0) ?: 0.0
        requireView().findViewById<MortgageFormView>(R.id.mortgageFormView)!!.price =
            listingPrice.toFloat()

        // Reading minDownPaymentPercent here forces its lazy config lookup during view creation.
        requireView().findViewById<MortgageFormView>(R.id.mortgageFormView)!!
            .minDownPaymentPercent = minDownPaymentPercent
        requireView().findViewById<Button>(R.id.calculateView)!!.apply {
            setOnClickListener {
                requireView().findViewById<MortgageFormView>(R.id.mortgageFormView)!!.apply {
                    // buildParams runs only after isInputValid returns true, so the form values it
                    // reads have already passed the form's own checks.
                    if (isInputValid()) doSimulation(buildParams())
                }
            }
        }

        requireView().findViewById<SimulatorResultView>(R.id.mortgageResultView)!!.apply {
            setNewSimulationListener {
                // Undoes showResult: the footer with the calculate button comes back and the
                // result view is hidden.
                requireView().findViewById<ConstraintLayout>(R.id.footerViewGroup)!!.visibility = View.VISIBLE
                visibility = View.GONE
            }
        }
    }

    override fun onDestroyView() {
        // clear disposes running simulations but keeps the container usable, so a recreated view
        // can still add subscriptions; dispose would make later add calls dispose them at once.
        compositeDisposable.clear()
        super.onDestroyView()
    }

    /**
     * The amount financed is the price less the down payment, paid monthly over the period in
     * years, at the configured interest rate.
     */
    private fun MortgageFormView.buildParams() = SimulationParams(period * 12, interestRate, price - entry)

    /**
     * For a 30-year period, a price of 500000 and an entry of 100000, buildParams yields 360
     * installments and a mortgage of 400000.
     */
    private fun doSimulation(params: SimulationParams) {
        // A new repository instance is created for each simulation.
        MortgageRepository().run {
            compositeDisposable.add(getSimulationResult(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                // Required income example: a first installment of 3000 gives 3000 / 0.3 = 10000.
                showResult(
                    SimulationResult(
                        params.mortgage.toCurrency(),
                        interestRate.toPercentage(),
                        it.installments.first().toFloat().toCurrency(),
                        it.installments.last().toFloat().toCurrency(),
                        // Required income assumes the first installment is 30% of it
                        (it.installments.first().toFloat() / 0.3f).toCurrency()
                    )
                )
                // Sent only on success, after the result is shown; the price is read back from the
                // form and the amounts are truncated to Int.
                AnalyticsManager.getInstance().sendMortgageClicked(
                    listingId,
                    requireView().findViewById<MortgageFormView>(R.id.mortgageFormView)!!.price.toInt(),
                    params.mortgage.toInt(),
                    it.installments.first().toFloat().toInt(),
                    it.installments.last().toFloat().toInt(),
                    params.interestRate,
                    params.installments
                )
            }, {
                // On failure the result view is left unchanged and the footer stays visible, so
                // the user can tap calculate again.
                Toast.makeText(context, R.string.label_server_error, Toast.LENGTH_SHORT).show()
                ErrorHandler.recordException(it)
            }))
        }
    }

    /**
     * The RemoteConfigContract value wins, and Firebase Remote Config is queried only when that
     * returns null.
     */
    private fun getConfig(key: String) =
        remoteConfig.getConfig(key) ?: FirebaseRemoteConfig.getInstance().getString(key)

    private fun showResult(result: SimulationResult) {
        requireView().findViewById<ConstraintLayout>(R.id.footerViewGroup)!!.visibility = View.GONE
        requireView().findViewById<SimulatorResultView>(R.id.mortgageResultView)!!.apply {
            bind(result)
            visibility = View.VISIBLE
        }
    }

    companion object {
        private const val ARG_LISTING_ID = "listingId"
        private const val ARG_LISTING_PRICE = "listingPrice"

        /**
         * Stores the id and price under the keys that onViewCreated reads back.
         */
        @JvmStatic
        fun newInstance(listingId: String, listingPrice: Double) =
            MortgageFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_LISTING_ID, listingId)
                    putDouble(ARG_LISTING_PRICE, listingPrice)
                }
            }
    }
}
