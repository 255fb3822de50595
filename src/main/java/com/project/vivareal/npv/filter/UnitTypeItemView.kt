/*
 * A checkbox row for one filter rule that reads and writes a selection map keyed by the rule's
 * (name, usageType) pair. The owner sets selectedValues and then calls bind, so the box starts
 * checked exactly when that pair is in the map. Ticking the box adds the rule to the map and
 * unticking removes it. While selectedValues is null, no change is recorded and the box shows
 * unchecked.
 */
package com.project.vivareal.npv.filter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.jalderex.core.domain.entity.filters.FilterRule
import com.project.vivareal.R
import kotlinx.android.synthetic.main.unit_type_list_item.view.*

class UnitTypeItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.unit_type_list_item, this, true)
    }

    lateinit var mFilterRule: FilterRule

    fun bind(filterRule: FilterRule) {
        this.mFilterRule = filterRule
        cbUnitType.text = filterRule.name
        // The old listener is removed first, so setting isChecked on a recycled row does not
        // change the map for the previously bound rule.
        cbUnitType.setOnCheckedChangeListener(null)
        cbUnitType.isChecked = isRuleSelected(filterRule)
        cbUnitType.setOnCheckedChangeListener { button, isChecked ->
            val mFilterRule = this@UnitTypeItemView.mFilterRule
            if (isChecked) {
                // Two rules with the same name and usage type share one key, so the later one
                // replaces the earlier.
                selectedValues?.put(mFilterRule.name to mFilterRule.usageType, this.mFilterRule)
            } else {
                selectedValues?.remove(mFilterRule.name to mFilterRule.usageType)
            }
        }
    }

    var selectedValues: MutableMap<Pair<String?, String?>, FilterRule>? = null

    private fun isRuleSelected(filterRule: FilterRule): Boolean {
        val rule = filterRule.name to filterRule.usageType
        // A null map counts as not selected.
        return selectedValues?.containsKey(rule) ?: false
    }
}
