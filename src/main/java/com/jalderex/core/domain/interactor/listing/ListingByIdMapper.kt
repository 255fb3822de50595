/*
 * Combines a listing response and the glossary into a domain Listing. As an RxJava BiFunction, it
 * can serve as the step that joins the two streams.
 */
package com.jalderex.core.domain.interactor.listing

import com.jalderex.core.data.datasource.cloud.entity.ListingResponse
import com.jalderex.core.domain.entity.glossary.Glossary
import com.jalderex.core.domain.entity.listing.Listing
import com.jalderex.core.domain.ext.toListing
import io.reactivex.functions.BiFunction

/**
 * Stateless, like ListingsByUrlMapper.
 */
object ListingByIdMapper : BiFunction<ListingResponse, Glossary, Listing> {
    override fun apply(listingResponse: ListingResponse, glossary: Glossary): Listing =
        listingResponse.toListing(glossary)
}
