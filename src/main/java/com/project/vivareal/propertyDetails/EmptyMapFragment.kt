/*
 * Shows an empty-map placeholder for a property and opens LeadFormActivity for that property when
 * its lead label is tapped. The property travels in the fragment arguments set by create and is
 * read back lazily on first use. A fragment built with the bare constructor has no property, so
 * its tap does nothing.
 */
package com.project.vivareal.propertyDetails

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import com.project.vivareal.core.analytics.enums.LeadSubjectOption
import com.project.vivareal.core.analytics.enums.ScreenOption
import com.project.vivareal.pojos.Property

class EmptyMapFragment : Fragment(R.layout.fragment_empty_map) {

    private val property by lazy {
        // as? yields null when the argument is missing or is not a Property.
        arguments?.getParcelable(PROPERTY_KEY) as? Property
    }

    companion object {
        private const val PROPERTY_KEY = "propertyKey"

        @JvmStatic
        fun create(property: Property): EmptyMapFragment = EmptyMapFragment().apply {
            arguments = bundleOf(PROPERTY_KEY to property)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.empty_map_lead_label)?.setOnClickListener {
            openLeadForm()
        }
    }

    private fun openLeadForm() {
        if (property == null) return

        Intent(activity, LeadFormActivity::class.java).apply {
            // The extras mark the lead as coming from the empty-map screen, not from a
            // similar-listings search, and as being about the full address on the map.
            putExtra("LeadDispatcherActivity.Property", property)
            putExtra("LeadFormActivity.PreviousScreen", ScreenOption.EMPTY_MAP_LDP)
            putExtra("LeadFormActivity.FindSimilar", false)
            putExtra("LeadFormActivity.EXTRA_LEAD_SUBJECT", LeadSubjectOption.FULL_ADDRESS_ON_MAP)
        }.also { intent ->
            startActivityForResult(intent, 101)
        }
    }
}
