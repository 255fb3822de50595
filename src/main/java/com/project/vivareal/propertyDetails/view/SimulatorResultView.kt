/*
 * Shows a mortgage simulation's figures in a vertical layout. The constructor inflates the layout
 * into the view itself. bind writes each figure through its own format string, and
 * setNewSimulationListener wires the button.
 */
package com.project.vivareal.propertyDetails.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.project.vivareal.propertyDetails.R
import com.project.vivareal.propertyDetails.viewmodel.model.SimulationResult
import kotlinx.android.synthetic.main.view_simulator_result.view.*

/**
 * Shows a mortgage simulation's result, with a button to start a new one.
 */
class SimulatorResultView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0): LinearLayout(context, attrs, defStyle) {

    init {
        // The inflated children are stacked top to bottom.
        orientation = VERTICAL
        // With attachToRoot true, the layout's children are added straight into this LinearLayout,
        // so the synthetic view properties resolve against this view.
        LayoutInflater.from(context).inflate(R.layout.view_simulator_result, this, true)
    }

    // Each line is a string resource with one placeholder, filled with the matching field of the
    // result; calling bind again overwrites all five texts.
    fun bind(result: SimulationResult) {
        financedAmountView.text = context.getString(R.string.mortgage_financed_amount, result.financedAmount)
        interestRateView.text = context.getString(R.string.mortgage_interest_rate, result.interestRate)
        firstInstallmentView.text = context.getString(R.string.mortgage_first_installment, result.firstInstallment)
        lastInstallmentView.text = context.getString(R.string.mortgage_last_installment, result.lastInstallment)
        incomeView.text = context.getString(R.string.mortgage_income, result.mensalIncomes)
    }

    fun setNewSimulationListener(listener: () -> Unit) {
        // Setting a listener replaces the one set before; the lambda drops the View argument, so
        // the listener takes none.
        button_new_simulation.setOnClickListener { listener() }
    }
}
