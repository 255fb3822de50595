/*
 * Unit tests of how FilterParams.Builder turns sort order, filter rules, addresses, page and
 * viewport into the query map of a search. They also cover the location suggestion derived from
 * those params, and the query of LocationSuggestionParams. Each case builds through the builder
 * and reads toQueryMap or getLocationSuggestionItem, with no Android or network setup.
 */
package com.jalderex.core

import com.jalderex.core.domain.entity.LocationSuggestionType
import com.jalderex.core.domain.entity.Viewport
import com.jalderex.core.domain.entity.filters.FilterParams
import com.jalderex.core.domain.entity.filters.FilterRule
import com.jalderex.core.domain.entity.filters.LocationSuggestionParams
import com.jalderex.core.domain.entity.listing.Address
import com.jalderex.core.domain.entity.listing.Point
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class FilterParamsTest {

    @Test
    fun sortAddsTheBusinessFilterOnlyForPrice() {
        // Sorting by area yields only the field and the direction, joined by '+'.
        val byArea = FilterParams.Builder("SALE")
            .orderBy(FilterParams.OrderType.AREA, FilterParams.OrderMethod.ASC)
            .build<FilterParams>().toQueryMap()
        val byPrice = FilterParams.Builder("SALE")
            .orderBy(FilterParams.OrderType.PRICE, FilterParams.OrderMethod.DESC)
            .build<FilterParams>().toQueryMap()

        assertEquals("usableAreas+ASC", byArea["sort"])
        // Sorting by price keeps the same field-and-direction form and then appends a sortFilter
        // clause with the builder's business type.
        assertEquals("pricingInfos.price+DESC+sortFilter:pricingInfos.businessType='SALE'", byPrice["sort"])
    }

    @Test
    fun unitRulesAndPlacesBecomeQueryKeys() {
        // The rule with FilterParams.UNITTYPE_NONE contributes no unit type. Two of the rules
        // share the unit type APARTMENT.
        val query = FilterParams.Builder("RENTAL")
            .withFilterRules(listOf(
                FilterRule("Todos", FilterParams.UNITTYPE_NONE, "UsageType_NONE"),
                FilterRule("Apartamento", "APARTMENT", "RESIDENTIAL", listOf("DUPLEX"), unitTypeV3 = "APARTMENT"),
                FilterRule("Cobertura", "APARTMENT", "RESIDENTIAL", listOf("PENTHOUSE"), unitTypeV3 = "PENTHOUSE"),
                FilterRule("Casa", "HOME", "RESIDENTIAL", listOf("TWO_STORY_HOUSE"), unitTypeV3 = "HOME")
            ))
            .withAddresses(listOf(
                Address(city = "São Paulo", state = "São Paulo", neighborhood = "Pinheiros", point = Point(-23.56, -46.69)),
                Address(city = "Campinas", state = "São Paulo")
            ))
            .withPage(3)
            .build<FilterParams>().toQueryMap()

        // APARTMENT appears once, although two rules carry it.
        assertEquals("APARTMENT,HOME", query["unitTypes"])
        // Only the DUPLEX subtype of the two APARTMENT rules comes through, while the penthouse
        // rule's subtype is absent; HOME adds its own subtype.
        assertEquals("DUPLEX,TWO_STORY_HOUSE", query["unitSubTypes"])
        assertEquals("São Paulo,Campinas", query["addressCity"])
        // The second address has no neighborhood, so its slot after the comma is empty. This keeps
        // the neighborhoods lined up, position by position, with addressCity.
        assertEquals("Pinheiros,", query["addressNeighborhood"])
        assertEquals("3", query["page"])

        // The inner builder sets an address first. The outer Builder starts from that FilterParams
        // and adds a viewport, after which every key starting with 'address' is gone from the
        // query.
        val onMap = FilterParams.Builder(FilterParams.Builder("RENTAL").withAddresses(listOf(Address(city = "Campinas"))).build<FilterParams>())
            .withViewport(Viewport(Point(-23.0, -47.0), Point(-22.0, -46.0)))
            .build<FilterParams>()
        assertFalse(onMap.toQueryMap().keys.any { it.startsWith("address") })
        // A builder given only a city yields a suggestion of CITY type.
        assertEquals(LocationSuggestionType.CITY, FilterParams.Builder().withAddressCity("Campinas").build<FilterParams>().getLocationSuggestionItem().type)
        // The suggestion's point is the midpoint of the viewport's corners: (-23.0 + -22.0) / 2 =
        // -22.5 and (-47.0 + -46.0) / 2 = -46.5.
        assertEquals(Point(-22.5, -46.5), onMap.getLocationSuggestionItem().address.point)
    }

    @Test
    fun locationSuggestionBuilderBuildsLocationSuggestionParams() {
        val params: LocationSuggestionParams = LocationSuggestionParams.Builder()
            .withQuery("pinheiros")
            .withFields("street,neighborhood,city")
            .build()

        // The query text goes out under the key 'q'. The fields value is set but not checked here.
        assertEquals("pinheiros", params.toQueryMap()["q"])
    }
}
