/*
 * Builds the listings query map with FilterBuilder and checks its filter, paging and sort entries.
 * Saved state comes from a SystemPreferences made with a dynamic proxy. That proxy is handed to
 * FilterBuilder through a Koin module together with a Gson. Each test starts Koin once, through
 * build, and tearDown stops it.
 */
package com.project.vivareal.core.common

import com.google.gson.Gson
import com.project.vivareal.pojos.CharacteristicsList
import com.project.vivareal.pojos.PropertyFilter
import com.project.vivareal.pojos.SearchLocation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

/**
 * The listings query the result list sends, built from the saved filter and last locations.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FilterBuilderTest {

    /**
     * Answers the four preference reads by method name; any other method called on the interface
     * returns null.
     */
    private fun preferences(filter: PropertyFilter, locations: List<SearchLocation>, sort: Int): SystemPreferences =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SystemPreferences::class.java)) { _, method, _ ->
            when (method.name) {
                "loadCurrentFilter" -> filter
                "getLastSearchLocations" -> locations
                "getPropertySort" -> sort
                "getSortParamsV2" -> "pricingInfos.price ASC"
                else -> null
            }
        } as SystemPreferences

    /**
     * Requests page 2 with 20 results per page, which the first test expects back as "from" 40 and
     * "size" 20. Because Koin can be started only once until it is stopped, each test calls build
     * once.
     */
    private fun build(filter: PropertyFilter, locations: List<SearchLocation>, sort: Int = -1): Map<String, String> {
        val preferences = preferences(filter, locations, sort)
        startKoin { modules(module { single { preferences }; single { Gson() } }) }
        return FilterBuilder().setPage(2).setMaxResults(20).builder()
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun rentalSearchInANeighborhoodJoinsEveryClause() {
        val filter = PropertyFilter().apply {
            businessId = "RENTA"
            rooms = 2
            bathrooms = 1
            garages = 1
            initialPrice = "1000"
            finalPrice = "3000"
            unityTypeIds = listOf("APARTMENT")
            // Of all the characteristics, only the one whose value is POOL is selected, and the
            // query must carry it as an amenities CONTAINS_ALL clause.
            setCharacteristicsModels(CharacteristicsList.list(RuntimeEnvironment.getApplication()).onEach {
                it.isSelected = it.value == "POOL"
            })
        }
        // A location that has a street becomes a LIKE on the location id joined with an exact
        // street match, and it is expected at the very start of the filter.
        val moema = SearchLocation("BR>Sao Paulo>NULL>Sao Paulo>Zona Sul>Moema").apply { address = "Rua B" }

        val query = build(filter, listOf(moema))

        val filterText = query.getValue("filter")
        assertTrue(filterText, filterText.startsWith("((address.locationId LIKE 'BR>Sao Paulo>NULL>Sao Paulo>Zona Sul>Moema%' AND address.street EQ 'Rua B')) AND "))
        // Splitting on " AND " lets the remaining clauses be checked without fixing their order.
        val clauses = filterText.split(" AND ")
        assertTrue(filterText, clauses.contains("unitTypes IN [\"APARTMENT\"]"))
        assertTrue(filterText, clauses.contains("pricingInfos.rentalTotalPrice RG [1000,3000]"))
        assertTrue(filterText, clauses.contains("parkingSpaces GTE 1"))
        assertTrue(filterText, clauses.contains("bedrooms GTE 2"))
        // bathrooms is set to 1 on the filter, yet the query is expected to hold no bathrooms
        // clause.
        assertTrue(clauses.none { it.startsWith("bathrooms") })
        // businessId RENTA is sent as businessType RENTAL, and for it the price range applies to
        // rentalTotalPrice.
        assertTrue(filterText, clauses.contains("pricingInfos.businessType EQ 'RENTAL'"))
        assertTrue(filterText, clauses.contains("amenities CONTAINS_ALL ['POOL']"))
        assertEquals("40", query["from"])
        assertEquals("20", query["size"])
        // The sort value is the one the proxy returns from getSortParamsV2.
        assertEquals("pricingInfos.price ASC", query["sort"])
    }

    @Test
    fun neighborhoodsWithoutStreetsGoInOneInClause() {
        val first = SearchLocation("BR>Sao Paulo>NULL>Sao Paulo>Zona Sul>Moema")
        val second = SearchLocation("BR>Sao Paulo>NULL>Sao Paulo>Zona Oeste>Pinheiros")

        val query = build(PropertyFilter().apply { businessId = "VENTA" }, listOf(first, second))

        // Locations without a street are gathered into a single IN list, in the order they were
        // saved.
        assertTrue(query.getValue("filter").contains(
            "address.locationId IN [\"BR>Sao Paulo>NULL>Sao Paulo>Zona Sul>Moema\",\"BR>Sao Paulo>NULL>Sao Paulo>Zona Oeste>Pinheiros\"]"))
        assertEquals("5", query["developmentsSize"])
    }
}
