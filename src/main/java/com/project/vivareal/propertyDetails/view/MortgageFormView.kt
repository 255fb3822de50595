/*
 * Provides a mortgage input form with price, down payment (entry) and period fields, and enables
 * its Calculate button only while all three are valid. Each field gets a TextWatcher whose result
 * updates one of three shared flags captured by initValidation. Programmatic setters write through
 * setText, so they fire those same validators. minEntry is derived from the price and
 * minDownPaymentPercent, so a price change re-checks the entry. Error messages show the minimum
 * entry in pt-BR currency format and the period limit in years.
 */
package com.project.vivareal.propertyDetails.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import com.project.vivareal.propertyDetails.R
import kotlinx.android.synthetic.main.view_mortgage_form.view.*
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

/**
 * The layout is inflated in init and the watchers are attached there, so every later text change,
 * including ones made by the setters, is validated.
 */
class MortgageFormView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0): ConstraintLayout(context, attrs, defStyle) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_mortgage_form, this, true)
        initValidation()
    }

    /**
     * The setter drops the fraction before formatting; for example, 250000.7 becomes "250000.00".
     */
    var price: Float
        get() = priceView.currencyDouble.toFloat()
        set(value) {
            val format = DecimalFormat("#.00")
            priceView.setText(format.format(value.toInt()))
        }

    /**
     * Values below minEntry are raised to it; for example, with price 100000 and a 0.2 percent,
     * minEntry is 20000, so setting 15000 writes "20000.00".
     */
    var entry : Float
        get() = entryView.currencyDouble.toFloat()
        set(value) {
            val format = DecimalFormat("#.00")
            if(value.toInt() >= minEntry){
                entryView.setText(format.format(value.toInt()))
            } else {
                entryView.setText(format.format(minEntry))
            }
        }

    private val minEntry: Float
        get() = price * minDownPaymentPercent

    /**
     * The field is stored before entry is assigned, because the entry setter reads minEntry, which
     * reads this field; with price 300000 and 0.2, entry becomes 60000.
     */
    var minDownPaymentPercent: Float = 0f
        set(value) {
            field = value
            entry = price * value
        }

    /**
     * Reading this property on empty or non-numeric text throws NumberFormatException from toInt.
     */
    var period : Int
        get() = periodView.text.toString().toInt()
        set(value) {
            periodView.setText(value.toString())
        }

    private fun enableButton(isValid: Boolean) {
        calculateView.isEnabled = isValid
    }

    /**
     * The three flags are locals captured by all three lambdas, so they form the form's only
     * validation state and start as invalid until each field is edited.
     */
    private fun initValidation() {
        var priceValid = false
        var entryValid = false
        var periodValid = false

        // A price change moves minEntry, so entry is checked again using its current text.
        val priceValidator = Validator {
            priceValid = it
            entryValid = isEntryValid(entryView.text.isNotEmpty())
            validateEntryView(entryValid)
            enableButton(priceValid && entryValid && periodValid)
        }

        val entryValidator = Validator {
            entryValid = isEntryValid(it)
            validateEntryView(entryValid)
            enableButton(priceValid && entryValid && periodValid)
        }

        val periodValidator = Validator {
            periodValid = isPeriodValid(it)
            validatePeriodView(periodValid)
            enableButton(priceValid && entryValid && periodValid)
        }

        validate(priceValidator, priceView)
        validate(entryValidator, entryView)
        validate(periodValidator, periodView)
    }

    /**
     * The same checks that enable Calculate: a price, a down payment of at least the minimum and a
     * period of at most MIN_PERIOD_VALUE years.
     */
    fun isInputValid() = priceView.text.isNotEmpty() && isEntryValid(entryView.text.isNotEmpty()) &&
        isPeriodValid(periodView.text.isNotEmpty())

    /**
     * Compares the parsed entry with minEntry only when the text is non-empty, because the &&
     * stops early otherwise.
     */
    private fun isEntryValid(validator: Boolean): Boolean {
        return validator && entryView.currencyDouble.toFloat() >= minEntry
    }

    /**
     * Reports only whether the text is non-empty; range checks are done by the lambda that
     * receives this value.
     */
    class Validator(private val action: (Boolean) -> Unit): TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            action(s.toString().isNotEmpty())
        }

        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

    }

    /**
     * MIN_PERIOD_VALUE acts as an upper bound here, so 35 is accepted and 36 is rejected; an empty
     * field never reaches toInt.
     */
    private fun isPeriodValid(validator: Boolean): Boolean {
        return validator && periodView.text.toString().toInt() <= MIN_PERIOD_VALUE
    }

    private fun validate(validator: Validator, targetView: EditText?) {
        targetView?.addTextChangedListener(validator)
    }

    private fun validateEntryView(isValid: Boolean) {
        // minEntry is formatted as Brazilian currency, so the message shows the current minimum
        // and follows later price changes.
        val nf = NumberFormat.getCurrencyInstance(Locale("pt", "BR"))
        val error = context.getString(R.string.mortgage_entry_error_message, nf.format(minEntry.toDouble()))
        entryView.error = if (isValid) null else error
    }

    private fun validatePeriodView(isValid: Boolean) {
        val error = context.getString(R.string.mortgage_period_error_message, MIN_PERIOD_VALUE)
        periodView.error = if (isValid) null else error
    }

    /**
     * Price and the down payment percent are kept; clearing entry and period fires their watchers,
     * which mark both fields invalid before the button is disabled.
     */
    fun reset() {
        entryView.setText("")
        periodView.setText("")
        footerViewGroup.visibility = View.VISIBLE
        enableButton(false)
    }
}

const val MIN_PERIOD_VALUE = 35
