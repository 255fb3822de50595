/*
 * Shows a full-screen dialog listing unit-type filter rules, pre-checks any rules handed in
 * through setRules, and publishes the user's picks on filterRulesLiveData when OK is pressed. On
 * view creation it wires the list and button, observes the ViewModel's states, then asks it to
 * load. Loading toggles a spinner. Data builds a fresh adapter whose selection map is seeded from
 * selectedRules. An error shows a toast and cancels the dialog.
 */
package com.project.vivareal.npv.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalderex.core.domain.entity.filters.FilterRule
import com.project.vivareal.R
import kotlinx.android.synthetic.main.fragment_unit_type_selector_dialog.*
import org.koin.android.ext.android.get

class UnitTypeSelectorDialogFragment : DialogFragment() {

    /**
     * Resolved lazily from Koin through a custom factory, so it is first built when onViewCreated
     * touches it, and it is kept per fragment by ViewModelProvider.
     */
    private val viewModel: UnitTypeSelectorViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                get<UnitTypeSelectorViewModel>() as T
        }).get(UnitTypeSelectorViewModel::class.java)
    }
    private lateinit var adapter: UnitTypeAdapter

    /**
     * Must be set before the rules arrive to take effect, because it is read only in
     * populateAdapter.
     */
    var selectedRules: List<FilterRule>? = null
    /**
     * Callers observe this to receive the confirmed selection.
     */
    val filterRulesLiveData = MutableLiveData<List<FilterRule>>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return View.inflate(activity, R.layout.fragment_unit_type_selector_dialog, container)
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume so the dialog window fills the screen in both directions.
        val params = dialog?.window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.MATCH_PARENT
        dialog?.window?.attributes = params
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeStates()
        viewModel.loadFilterRules()
    }

    private fun observeStates() {
        viewModel.states.observe(viewLifecycleOwner, Observer { states ->
            when (states) {
                is FilterRulesStates.Loading -> showLoading()
                is FilterRulesStates.FilterRulesData -> {
                    hideLoading()
                    showContent()
                    populateAdapter(states.filterRules)
                }
                is FilterRulesStates.Error -> showLoadError(states.throwable)
            }
        })
    }

    private fun populateAdapter(filterRules: List<FilterRule>) {
        adapter = UnitTypeAdapter()
        // Keys each rule by a (name, usageType) pair; for example a rule with name "APARTMENT" and
        // usageType "RESIDENTIAL" maps under that pair. If two rules share a key, toMap keeps the
        // later one.
        val filterRulesMap = filterRules.map { it.name to it.usageType to it }.toMap()
        // Looks up the loaded instance rather than storing the passed-in one, so only rules
        // present in the fresh list are marked selected.
        selectedRules?.forEach { selectedRule ->
            val rule = filterRulesMap[selectedRule.name to selectedRule.usageType]
            rule?.let {
                adapter.selectedRules[rule.name to rule.usageType] = rule
            }
        }
        adapter.setItems(filterRules.toMutableList())

        // Attached only after the selection map is filled, so rows bind with their checked state.
        rvUnitTypes.adapter = adapter
    }

    private fun setupViews() {
        rvUnitTypes.layoutManager = LinearLayoutManager(context)
        rvUnitTypes.setHasFixedSize(true)
        btOK.setOnClickListener {
            confirmSelection()
        }
    }

    private fun confirmSelection() {
        // The adapter is assigned only in populateAdapter, so this depends on rules having loaded
        // first.
        filterRulesLiveData.value = adapter.selectedRules.values.toList()
        dialog?.cancel()
    }

    private fun showLoadError(throwable: Throwable) {
        showErrorToast()
        dialog?.cancel()
    }

    private fun showErrorToast() {
        Toast.makeText(context, R.string.nao_possivel_carregar_filtros, Toast.LENGTH_LONG).show()
    }

    private fun hideLoading() {
        pbLoading.visibility = View.GONE
    }

    private fun showLoading() {
        pbLoading.visibility = View.VISIBLE
    }

    private fun showContent() {
        divider.visibility = View.VISIBLE
        btOK.visibility = View.VISIBLE
    }

    fun setRules(filterRules: List<FilterRule>) {
        selectedRules = filterRules
    }
}
