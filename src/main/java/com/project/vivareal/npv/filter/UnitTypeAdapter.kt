/*
 * Shows filter rules grouped into sections by usage type, with a text header for each section and
 * a checkbox row for each rule. A rule with a null usageType goes into an empty-string section.
 * Every row shares this adapter's selectedRules map, so ticking boxes edits that map directly.
 */
package com.project.vivareal.npv.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jalderex.core.domain.entity.filters.FilterRule
import com.project.vivareal.R

class UnitTypeAdapter : RecyclerSectionAdapter<String, FilterRule>({ it.usageType.orEmpty() }) {
    // A section key missing from this map leaves its header text null.
    private val usageTypeLabels: Map<String, String> = mapOf(
        "UsageType_NONE" to "Todos",
        "RESIDENTIAL" to "Residencial",
        "COMMERCIAL" to "Comercial"
    )

    var selectedRules: MutableMap<Pair<String?, String?>, FilterRule> = mutableMapOf()

    override fun h(view: View, position: Int) {
        if (view !is UnitTypeItemView) {
            return
        }

        val item = c()[position]
        // This must be set before bind, because bind reads it to decide whether the box starts
        // checked.
        view.selectedValues = selectedRules
        view.bind(item)
    }

    override fun j(parent: ViewGroup, viewType: Int): View =
        UnitTypeItemView(parent.context)

    override fun bindSectionView(sectionView: View, sectionIndex: Int) {
        (sectionView as TextView).text = usageTypeLabels[getSectionAt(sectionIndex)]
    }

    override fun createSectionView(parent: ViewGroup, viewType: Int): View =
        LayoutInflater.from(parent.context)
            .inflate(R.layout.unit_type_section_item, parent, false)
}
