/*
 * Parses JSON from the listings API with a Gson that has the Calendar, Property and
 * SearchLocationResult deserializers registered, and checks the fields the app reads. A plain
 * listing, a development with units and recommendations, and a set of location suggestions are
 * each parsed once and compared field by field. Before each test, Koin is started with a second
 * Gson that holds only the Calendar adapter, and it is stopped after the test.
 */
package com.project.vivareal.core.deserializer

import com.google.gson.GsonBuilder
import com.project.vivareal.core.net.responses.SearchLocationResult
import com.project.vivareal.pojos.Property
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import java.util.Calendar

/**
 * The glue API's JSON as the app's Gson reads it: listings into Property, location suggestions into
 * grouped lists.
 */
class ListingPropertyDeserializerTest {

    /**
     * The Gson under test: for these three types, the registered deserializers take the place of
     * Gson's default reflective mapping.
     */
    private val gson = GsonBuilder()
        .registerTypeAdapter(Calendar::class.java, CalendarDeserializer())
        .registerTypeAdapter(Property::class.java, ListingPropertyDeserializer())
        .registerTypeAdapter(SearchLocationResult::class.java, SearchLocationListDeserializer())
        .create()

    @Before
    fun setUp() {
        // Started fresh for each test and cleared in tearDown, so no Koin context outlives a test.
        startKoin { modules(module { single { GsonBuilder().registerTypeAdapter(Calendar::class.java, CalendarDeserializer()).create() } }) }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun usedListingSoldAndRentedKeepsBothPricesAddressAndAmenities() {
        val json = """
            {"url": {"link": {"href": "/imovel/apartamento-centro-1"}},
             "listing": {"id": "1", "title": "Apartamento", "listingType": "USED", "displayAddress": "ALL",
               "showPrice": true, "usableAreas": [80], "bedrooms": [2], "bathrooms": [1], "parkingSpaces": [1],
               "amenities": ["POOL", "SAUNA", "GYM", "HELIPAD"],
               "pricingInfos": [{"businessType": "SALE", "price": "500000", "yearlyIptu": "1200"},
                                {"businessType": "RENTAL", "price": "2500", "monthlyCondoFee": "400", "period": "MONTHLY"}],
               "unitTypes": [{"propertyTypeId": "APARTMENT", "description": "Apartamento"}],
               "address": {"locationId": "BR>Sao Paulo>NULL>Sao Paulo>Centro", "state": "São Paulo", "city": "São Paulo",
                 "neighborhood": "Centro", "street": "Rua A", "streetNumber": "10",
                 "geoLocation": {"precision": "ROOFTOP", "location": {"lat": -23.5, "lon": -46.6}}},
               "images": ["https://img.example/{action}/{width}x{height}/a.jpg"],
               "contact": {"phones": ["1133334444", "11999998888"]}},
             "publisher": {"id": "acc-1", "name": "Imobiliária X"}}
        """.trimIndent()

        val property = gson.fromJson(json, Property::class.java)

        // A SALE price and a RENTAL price together make businessId VENTA_RENTA, and
        // getDoublePriceValue returns the sale price on true and the rent on false.
        assertEquals("VENTA_RENTA", property.businessId)
        assertEquals(500000.0, property.salePrice, 0.0)
        assertEquals(2500.0, property.rentPrice, 0.0)
        assertEquals(500000.0, property.getDoublePriceValue(true), 0.0)
        assertEquals(2500.0, property.getDoublePriceValue(false), 0.0)
        // The fees arrive as strings and come out as integers: "1200" gives 1200 and "400" gives
        // 400.
        assertEquals(1200, property.iptuInteger)
        assertEquals(400, property.condominiumPriceInteger)
        // The state "São Paulo" is shortened to "SP", and street, number and neighborhood are
        // joined as "Rua A, 10 - Centro".
        assertEquals("SP", property.stateName)
        assertEquals("Rua A, 10 - Centro", property.addressAndNeighborhood)
        assertEquals(-23.5, property.latitude, 0.0)
        // Four amenity codes give three labels, the last of which is "Outros".
        assertEquals(listOf("Piscina", "Academia", "Outros"), property.additionalFeatures)
        // The image template's {action}, {width} and {height} placeholders are filled with fit-in
        // and 870x653.
        assertArrayEquals(arrayOf("https://img.example/fit-in/870x653/a.jpg"), property.images)
        assertArrayEquals(arrayOf("1133334444", "11999998888"), property.availablePhones)
        // The relative href is prefixed with the site's host to make siteUrl.
        assertEquals("http://www.listings.example/imovel/apartamento-centro-1", property.siteUrl)
        assertEquals("acc-1", property.account)
    }

    @Test
    fun developmentTakesRangesLowestPositivePriceUnitsAndSimilarListings() {
        val json = """
            {"listing": {"id": "d1", "title": "Residencial Sol", "listingType": "DEVELOPMENT", "showPrice": true,
               "usableAreas": [90, 50, 70], "bedrooms": [3, 2], "bathrooms": [2, 1], "parkingSpaces": [2, 1],
               "pricingInfos": [{"businessType": "SALE", "price": "500000"}, {"businessType": "SALE", "price": "450000"},
                                {"businessType": "SALE", "price": "0"}]},
             "children": [{"id": "u1", "usableAreas": [50], "bedrooms": [2], "showPrice": true,
                           "pricingInfos": [{"businessType": "SALE", "price": "450000.75"}]}],
             "recommendations": [{"recommender": "cooccurrence", "recommendations": [{"listing": {"listing": {"id": "x"}}}]},
                                 {"recommender": "similarity", "recommendations": [{"listing": {"listing": {"id": "s1"}}}]}]}
        """.trimIndent()

        val property = gson.fromJson(json, Property::class.java)

        assertTrue(property.isDevelopmentUnit)
        assertEquals("Residencial Sol", property.projectName)
        // Ranges run from lowest to highest whatever the input order: areas [90, 50, 70] give "50
        // - 90", and bedrooms [3, 2] give "2 - 3".
        assertEquals("50 - 90", property.areaText)
        assertEquals("2 - 3", property.roomsText)
        // priceFrom is the lowest positive price: of 500000, 450000 and 0, the zero is skipped,
        // which leaves 450000.
        assertEquals(450000.0, property.priceFrom, 0.0)
        assertEquals("VENTA", property.businessId)
        val unit = property.developmentUnitGroupList.single().unitTypeResources.single()
        assertEquals("u1", unit.unitTypeId)
        // The unit's price "450000.75" is kept as the integer 450000.
        assertEquals(450000, unit.salePrice)
        // Only the "similarity" recommender feeds similarListings; listing x, which comes from
        // "cooccurrence", is left out.
        assertEquals(listOf("s1"), property.similarListings.map { it.propertyId })
    }

    @Test
    fun locationSuggestionsComeInCityNeighborhoodStreetOrderWithoutEmptyGroups() {
        // Builds the JSON of one suggestion for the given location id and urlLevel; all other
        // fields are the same for every suggestion.
        fun location(id: String, urlLevel: String) = """
            {"url": "/$id", "listingCount": 3, "urlLevel": "$urlLevel",
             "address": {"locationId": "$id", "state": "São Paulo", "city": "São Paulo", "neighborhood": "Moema",
               "street": "Rua B", "zone": "Zona Sul", "geoLocation": {"location": {"lat": -23.6, "lon": -46.7}}}}
        """
        val json = """
            {"street": {"maxScore": 2.5, "result": {"locations": [${location("s", "street")}]}},
             "neighborhood": {"result": {"locations": []}},
             "city": {"maxScore": 9.0, "result": {"locations": [${location("c", "city")}]}}}
        """

        // The groups come out with the city first and the street second, although the JSON lists
        // the street first, and the empty neighborhood group is dropped; each group keeps its own
        // maxScore, 9.0 for the city.
        val result = gson.fromJson(json, SearchLocationResult::class.java)

        assertEquals(listOf("PPL", "STR"), result.locations.map { it.group })
        val city = result.locations[0]
        assertEquals(9.0, city.maxScore, 0.0)
        // At city level an entry's name is the city, and at street level it is the street; the
        // coordinates come from geoLocation.
        assertEquals("São Paulo", city.locationList.single().name)
        val street = result.locations[1].locationList.single()
        assertEquals("Rua B", street.name)
        assertEquals(-46.7, street.longitude, 0.0)
    }
}
