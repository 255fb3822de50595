/*
 * Turns the filter and search locations stored in SystemPreferences into one filter-params record
 * and saves it through the save interactor. It skips the work if the migration flag is set and
 * params already load. Otherwise it keeps only the rules matching the filter's unit type ids and
 * takes map bounds from the first stored search location. It turns the location suggestions into
 * addresses, saves the params and only then sets the flag. The four dependencies are resolved
 * lazily from Koin on first use, so Koin must be started before migrateFilters runs.
 */
package com.project.vivareal.npv.filter.migration

import com.google.android.gms.maps.model.LatLng
import com.jalderex.core.domain.entity.filters.FilterRule
import com.jalderex.core.domain.entity.listing.Address
import com.jalderex.core.domain.entity.listing.Point
import com.jalderex.core.domain.interactor.filters.LoadFilterParamsInteractor
import com.jalderex.core.domain.interactor.filters.SaveFilterParamsInteractor
import com.project.vivareal.core.common.SystemPreferences
import com.project.vivareal.core.data.LastLocationRepository
import com.project.vivareal.pojos.SearchLocation
import org.koin.java.KoinJavaComponent.inject

object FilterMigration {
    private val systemPreferences by inject<SystemPreferences>(SystemPreferences::class.java)
    private val saveFilterParamsInteractor by inject<SaveFilterParamsInteractor>(SaveFilterParamsInteractor::class.java)
    private val lastLocationRepository by inject<LastLocationRepository>(LastLocationRepository::class.java)
    private val loadFilterParamsInteractor by inject<LoadFilterParamsInteractor>(LoadFilterParamsInteractor::class.java)

    fun migrateFilters(filterRules: List<FilterRule>) {
        val loadedParams = loadFilterParamsInteractor.execute()

        // Both checks must pass to skip, so a set flag with nothing stored still runs the
        // migration again.
        if (systemPreferences.isFiltersMigrated && loadedParams != null) return

        val uncachedFilter = systemPreferences.loadCurrentFilter()

        // Replaces the stored rules with those whose unitTypeV3 matches one of the filter's unit
        // type ids.
        uncachedFilter.setFilterRules(
            uncachedFilter.unityTypeIds.selectRulesByUnitTypeIds(filterRules))

        val lastLocations = systemPreferences.lastSearchLocations
        // Only the first stored location supplies bounds; an empty list gives null here.
        val searchLocation = lastLocations.firstOrNull()

        // Bounds exist only for a map location; otherwise both corners stay null and the params
        // carry no viewport.
        val ne = if (searchLocation?.isMapLocation == true)
            LatLng(searchLocation.northeastLatitude, searchLocation.northeastLongitude)
        else null

        val sw = if (searchLocation?.isMapLocation == true)
            LatLng(searchLocation.southwestLatitude, searchLocation.southwestLongitude)
        else null

        // Page 1 of 35 results in the "RESULT" category, sorted by the saved sort; the viewport
        // takes the south-west corner first.
        val filterParams = uncachedFilter.toFilterParams(
            1,
            35,
            "RESULT",
            systemPreferences.getPropertySort(),
            sw,
            ne,
            lastLocationRepository.listAllSuggestions().toAddresses(),
        )

        saveFilterParamsInteractor.execute(filterParams)

        // The flag is set after saving, so an exception before this line leaves it unset and the
        // next call retries.
        systemPreferences.setFiltersMigrated()
    }

    /**
     * Fills the fields a SearchLocation has and leaves the rest blank; state goes into two slots.
     */
    fun List<SearchLocation>.toAddresses(): List<Address> {
        return map { location ->
            Address(
                location.city.orEmpty(),
                "",
                location.country.orEmpty(),
                "",
                "",
                "",
                location.locationId.orEmpty(),
                location.name.orEmpty(),
                location.neighborhood.orEmpty(),
                Point(location.latitude, location.longitude, ""),
                "",
                "",
                location.state.orEmpty(),
                location.state.orEmpty(),
                location.street.orEmpty(),
                "",
                "",
                null
            )
        }
    }

    /**
     * For example, ids ["A","X","B"] with rules for A and B give [ruleA, ruleB] in id order, and
     * unknown ids are dropped. A null list returns null, and if two rules share a unitTypeV3,
     * associateBy keeps the last one.
     */
    fun List<String>?.selectRulesByUnitTypeIds(filterRules: List<FilterRule>): List<FilterRule>? {
        val rulesIndexedByTypeId = filterRules.associateBy { it.unitTypeV3 }
        return this?.mapNotNull { id -> rulesIndexedByTypeId[id] }
    }
}
