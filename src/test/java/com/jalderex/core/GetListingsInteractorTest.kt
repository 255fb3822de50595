/*
 * Runs GetListingsInteractor against a fixed JSON search response. It checks how the interactor
 * joins the result blocks into one list and fills listings with glossary labels and seasonal
 * campaigns. The repository stub parses the same JSON with Gson on each call. The glossary
 * repository gets a failing service and an empty in-memory store. The saved-filter interactor sits
 * on a repository that holds nothing. The test then reads back the joined list, the page data and
 * the fields of the first listing.
 */
package com.jalderex.core

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jalderex.core.data.datasource.cloud.entity.FacetsResponse
import com.jalderex.core.data.datasource.cloud.entity.ListingResponse
import com.jalderex.core.data.datasource.cloud.entity.ListingStatus
import com.jalderex.core.data.datasource.cloud.entity.ListingsResponse
import com.jalderex.core.data.datasource.cloud.entity.PathFiltersResponse
import com.jalderex.core.data.datasource.cloud.glossary.GlossaryService
import com.jalderex.core.data.datasource.local.LocalStoreRepository
import com.jalderex.core.data.datasource.local.store.Store
import com.jalderex.core.data.repository.glossary.GlossaryRepositoryImpl
import com.jalderex.core.domain.entity.filters.FilterParams
import com.jalderex.core.domain.interactor.filters.SaveFilterParamsInteractor
import com.jalderex.core.domain.interactor.listing.GetListingsInteractor
import com.jalderex.core.domain.repository.ListingRepository
import com.jalderex.core.domain.repository.filter.FilterParamsRepository
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.IOException

/**
 * A Store held in one field: read returns the last write, and both clearCache and a write of null
 * leave it empty. A new instance therefore starts with nothing cached.
 */
class MemoryStore<T> : Store<T> {
    var value: T? = null
    override fun read(): T? = value
    override fun write(data: T?) { value = data }
    override fun clearCache() { value = null }
}

class GetListingsInteractorTest {

    /**
     * Builds the JSON of one listing. The stamps argument is pasted raw into the array, so the
     * caller passes a quoted string for one stamp or an empty string for an empty array. The null
     * entries, the unknown amenity and the media with an empty URL are the inputs that the
     * assertions below expect to be dropped.
     */
    private fun listing(id: String, stamps: String) = """
        {"account": {"id": "acc-1", "name": "Imobiliária Centro", "showAddress": true, "config": {}},
         "link": {"href": "/imovel/$id", "name": "Apartamento em Pinheiros", "rel": ""},
         "medias": [{"status": "ACTIVE", "type": "IMAGE", "url": "https://img/1.jpg"}, {"status": "ACTIVE", "type": "IMAGE", "url": ""}],
         "listing": {"id": "$id", "advertiserId": "acc-1", "title": "Apartamento em Pinheiros",
           "description": "", "contractType": "REAL_ESTATE", "createdAt": "2023-01-02", "displayAddressType": "ALL",
           "externalId": "X1", "listingType": "USED", "propertyType": "UNIT", "publicationType": "PREMIUM",
           "status": "ACTIVE", "constructionStatus": "BUILT", "showPrice": true,
           "advertiserContact": {"emails": [], "phones": ["1130000000"]},
           "amenities": ["POOL", "UNKNOWN"], "bedrooms": [2, null], "usableAreas": ["70", null],
           "unitTypes": ["APARTMENT"], "unitSubTypes": [], "usageTypes": ["RESIDENTIAL"], "stamps": [$stamps],
           "pricingInfos": [{"businessType": "RENTAL", "price": "3500", "rentalInfo": {"period": "MONTHLY"}}]}}
    """

    /**
     * Three result blocks, each holding one listing: the standard search, developments, and super
     * premium, whose listing has only an id. The campaign's stamp matches the stamp given to the
     * first listing, and the assertions expect that listing to pick up the campaign.
     */
    private val response = """
        {"search": {"totalCount": 1, "result": {"listings": [${listing("1", "\"BLACK_NOVEMBER\"")}]}},
         "developments": {"search": {"totalCount": 1, "result": {"listings": [${listing("2", "")}]}}},
         "superPremium": {"search": {"totalCount": 1, "result": {"listings": [{"listing": {"id": "3"}}]}}},
         "seasonalCampaigns": [{"id": "c1", "active": true, "name": "Black November", "stamp": "BLACK_NOVEMBER",
           "medias": [{"imageUrl": "https://img/selo.png"}]}],
         "page": {"uriPagination": {"page": 2, "from": 20, "size": 20, "total": 41}, "link": {"name": "Pinheiros", "href": "/pinheiros"}}}
    """

    /**
     * Only getListings answers, and it ignores the filter params it receives. Every other method
     * throws, so a call to any of them fails the test.
     */
    private val listingRepository = object : ListingRepository {
        override fun getListings(filterParams: FilterParams): Single<ListingsResponse> =
            Single.just(Gson().fromJson(response, ListingsResponse::class.java))
        override fun getListingById(listingId: String): Single<ListingResponse> = throw UnsupportedOperationException()
        override fun getListingsByUrl(path: String): Single<ListingsResponse> = throw UnsupportedOperationException()
        override fun getUriFragmentsByPath(path: String): Single<PathFiltersResponse> = throw UnsupportedOperationException()
        override suspend fun getFacets(params: FilterParams): FacetsResponse = throw UnsupportedOperationException()
    }

    // The glossary service is down, so the glossary comes from the bundled fallback file.
    private val offlineGlossary = object : GlossaryService {
        override fun getGlossary(): Single<JsonObject> = Single.error(IOException("offline"))
        override suspend fun getGlossaryAsync(): JsonObject = throw IOException("offline")
    }

    /**
     * Its repository loads nothing and ignores saves, so whatever the interactor does with it
     * leaves no state behind.
     */
    private val unusedParams = SaveFilterParamsInteractor(object : FilterParamsRepository {
        override fun loadFilterParams(): FilterParams? = null
        override fun saveFilterParams(filterParams: FilterParams) = Unit
    })

    @Test
    fun searchPageJoinsTheBlocksAndLabelsListingsWithTheGlossaryAndCampaigns() {
        // The MemoryStore is new and empty, so no cached glossary is available either.
        val interactor = GetListingsInteractor(
            listingRepository,
            GlossaryRepositoryImpl(offlineGlossary, LocalStoreRepository(MemoryStore())),
            unusedParams
        )

        // blockingGet waits for the Single on the test thread and rethrows its error, so a failed
        // search fails the test at this line.
        val search = interactor.execute(FilterParams.Builder("RENTAL").build()).blockingGet()

        // Standard, then development, then super premium; the last cannot be read and stands in
        // the page as an unparsed placeholder.
        assertEquals(listOf("1", "2", "0"), search.listings.map { it.id })
        // The unreadable super-premium listing still takes a place in the list, marked with the
        // UNPARSED status.
        assertEquals(ListingStatus.UNPARSED.status, search.listings[2].status)
        // The page data is carried over from the response's uriPagination.
        assertEquals(2, search.page?.uriPagination?.page)
        val first = search.listings[0]
        // The null entries in bedrooms and usableAreas are dropped instead of being kept as nulls.
        assertEquals(listOf(2), first.bedrooms)
        assertEquals(listOf("70"), first.usableAreas)
        // Of POOL and UNKNOWN, only one label comes back.
        assertEquals(listOf("Piscina"), first.amenities?.map { it.singular })
        assertEquals("Mensal", first.pricingInfos[0].rentalInfo?.displayPeriod)
        // The media with an empty URL is left out.
        assertEquals(listOf("https://img/1.jpg"), first.medias.map { it.url })
        // The campaign whose stamp the listing carries is attached by name, and its stamp is also
        // listed in campaignTrackIds.
        assertEquals(listOf("Black November"), first.campaigns.map { it.name })
        assertEquals(listOf("BLACK_NOVEMBER"), first.campaignTrackIds)
    }
}
