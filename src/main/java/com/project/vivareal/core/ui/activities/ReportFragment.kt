/*
 * Shows a report form for a listing, made of a spinner of problem types loaded from a string
 * array, a free-text field and a send button. The button stays disabled while the spinner sits on
 * position 0 and is enabled for any other choice. Pressing it sends the property and advertiser
 * ids, whether text was entered, the text and the selected problem label to the analytics manager,
 * then finishes the host Activity.
 */
package com.project.vivareal.core.ui.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import androidx.core.os.bundleOf

import com.project.vivareal.core.R
import com.project.vivareal.core.common.IAnalyticsManager
import com.project.vivareal.core.ui.fragments.BaseFragment

import org.koin.java.KoinJavaComponent

class ReportFragment() : BaseFragment(), AdapterView.OnItemSelectedListener {

    // The ids travel in the arguments, so the system can recreate the fragment after a rotation
    // or a process restore.
    constructor(propertyId: String?, advertiserId: String?) : this() {
        arguments = bundleOf("propertyId" to propertyId, "advertiserId" to advertiserId)
    }

    /**
     * Read from the arguments on every access, so both are null when the fragment is built with
     * the no-argument constructor.
     */
    private val propertyId get() = arguments?.getString("propertyId")
    private val advertiserId get() = arguments?.getString("advertiserId")

    private val analyticsManagerLazy: Lazy<IAnalyticsManager> = KoinJavaComponent.inject(IAnalyticsManager::class.java)

    override fun getLayout(): Int {
        return R.layout.fragment_report
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating with a null parent means the root's layout attributes are not resolved against
        // any container.
        return layoutInflater.inflate(R.layout.fragment_report, null)
    }

    override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, l: Long) {
        // Position 0 counts as no choice, e.g. selecting index 2 enables sending and going back to
        // index 0 disables it again.
        if (0 != position) {
            val btnSendReport = requireView().findViewById<Button>(R.id.btn_send_report)
            btnSendReport?.isEnabled = true
        } else {
            val btnSendReport = requireView().findViewById<Button>(R.id.btn_send_report)
            btnSendReport?.isEnabled = false
        }
    }

    override fun onNothingSelected(adapterView: AdapterView<*>?) {
        val btnSendReport = requireView().findViewById<Button>(R.id.btn_send_report)
        btnSendReport?.isEnabled = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let {
            ArrayAdapter
                .createFromResource(it,
                    R.array.problems_array, android.R.layout.simple_spinner_item).also { adapter ->

                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                requireView().findViewById<Spinner>(R.id.spinner_report_problem)?.adapter = adapter
                // The fragment itself is the listener, so every selection lands in onItemSelected
                // above.
                requireView().findViewById<Spinner>(R.id.spinner_report_problem)?.onItemSelectedListener = this
            }
        }
        requireView().findViewById<Button>(R.id.btn_send_report)?.setOnClickListener {
            // isNotEmpty treats whitespace-only input as text entered.
            val text = requireView().findViewById<EditText>(R.id.et_report_offer)?.text.toString()
            analyticsManagerLazy.value.sendReportOffer(propertyId, advertiserId, text.isNotEmpty(), text, requireView().findViewById<Spinner>(R.id.spinner_report_problem)?.selectedItem.toString())
            // The Activity is finished as soon as the analytics call returns, closing the form.
            activity?.finish()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
