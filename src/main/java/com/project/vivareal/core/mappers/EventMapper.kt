/*
 * Converts app-side listing, lead and screen data into analytics event objects from the madmetrics
 * library. One stateless object holds all the mapping functions. Listing and share events are
 * built straight from a Property. The lead event is assembled from the smaller converters:
 * toLeadType, toLeadIntent, toPageCategory and toLeadSubject. When a required identifier is
 * absent, the code throws one of the nested IllegalArgumentException subclasses instead of
 * emitting a partial event, so callers must be ready to handle them.
 */
package com.project.vivareal.core.mappers

import com.jalderex.madmetrics.events.consumers.lead.LeadClickedEvent
import com.jalderex.madmetrics.events.consumers.listing.ListingRenderedEvent
import com.jalderex.madmetrics.events.consumers.listing.ShareClickedEvent
import com.jalderex.madmetrics.model.common.PageCategory
import com.jalderex.madmetrics.model.consumers.Address
import com.jalderex.madmetrics.model.consumers.BusinessType
import com.jalderex.madmetrics.model.consumers.LeadIntent
import com.jalderex.madmetrics.model.consumers.LeadSubject
import com.jalderex.madmetrics.model.consumers.LeadType
import com.project.vivareal.core.analytics.enums.BusinessTypeContext
import com.project.vivareal.core.analytics.enums.LeadSubjectOption
import com.project.vivareal.core.analytics.enums.LeadTypeOption
import com.project.vivareal.core.analytics.enums.ScreenOption
import com.project.vivareal.core.common.AnalyticsMapper
import com.project.vivareal.core.ext.toBusinessType
import com.project.vivareal.pojos.Lead
import com.project.vivareal.pojos.Property

object EventMapper {
    /**
     * Only this function is exposed as a true static for Java callers; the others need
     * EventMapper.INSTANCE from Java.
     */
    @JvmStatic
    fun toListingRenderedEvent(
        property: Property,
        businessTypeContext: BusinessTypeContext
    ): ListingRenderedEvent {
        // Arguments are positional, so their order must follow the Address constructor's
        // parameters; the sixth one is always passed as null.
        val address = Address(
            property.zoneName,
            property.cityName,
            property.stateName,
            property.street,
            property.countryName,
            null,
            property.neighborhoodName,
            property.streetNumber
        )
        val metadata = property.metadata

        // Missing metadata collapses to empty lists rather than nulls. businessTypes holds at most
        // one entry.
        val businessTypes = metadata?.toBusinessType()?.let { listOf(it) } ?: listOf()
        val amenities = metadata?.amenities ?: listOf()
        val areas = metadata?.areas ?: listOf()
        // Single values are wrapped in one-element lists because the event takes lists, e.g. 2
        // bathrooms becomes listOf(2).
        val bathrooms = listOf(property.bathrooms)
        val bedrooms = listOf(property.rooms)
        val context = businessTypeContext.toBusinessType()
        val condominiumPrice = listOf(property.condominiumPriceInteger)
        val constructionStatus = property.constructionStatus
        val iptuPrice = listOf(property.iptuInteger)
        val legacyAdvertiserId = metadata?.legacyAdvertiserId
        val normalizedAddress = with(AnalyticsMapper) { address.toNormalizedAddress() }
        val parkingSpaces = listOf(property.garages)
        val rentPrice = listOf(property.rentPrice.toLong())
        val salePrice = listOf(property.salePrice.toLong())
        // The event receives the enum constant's name as a string, not the enum itself.
        val sourceType = property.listingStatus.name
        val campaignTrackIds = metadata?.campaignTrackIds ?: listOf()
        val suites = metadata?.suites ?: listOf()

        // Required fields are checked only after the optional ones are defaulted. A property with
        // no metadata still fails here with MissingAdvertiserIdException.
        val advertiserId = metadata?.advertiserId ?: throw MissingAdvertiserIdException()
        val listingId = property.propertyId ?: throw MissingListingIdException()
        val listingType = property.listingType ?: throw MissingListingTypeException()
        val unitTypes = property.propertyTypeId?.let { listOf(it) } ?: throw MissingUnitTypesException()
        // Chooses the page from property.isDevelopmentUnit, whereas toShareClickedEvent reads the
        // flag from metadata instead.
        val pageCategory = property.isDevelopmentUnit.let {
            if (it) PageCategory.DEVELOPMENT_DETAIL_PAGE else PageCategory.LISTING_DETAIL_PAGE
        }

        // Constructor arguments are positional, so reordering the locals above or this list
        // silently puts values into the wrong event fields.
        return ListingRenderedEvent(
            pageCategory,
            address,
            listingId,
            listingType,
            sourceType,
            advertiserId,
            unitTypes,
            businessTypes,
            areas,
            suites,
            constructionStatus,
            bedrooms,
            context,
            bathrooms,
            condominiumPrice,
            iptuPrice,
            salePrice,
            amenities,
            parkingSpaces,
            rentPrice,
            legacyAdvertiserId,
            normalizedAddress,
            campaignTrackIds
        )
    }

    /**
     * Only EMAIL, PHONE and CHAT get specific intents; any other lead type falls back to
     * ANSWERS_REQUEST, the same as EMAIL.
     */
    fun toLeadIntent(leadType: LeadType): LeadIntent {
        return when (leadType) {
            LeadType.EMAIL -> LeadIntent.ANSWERS_REQUEST
            LeadType.PHONE -> LeadIntent.SEE_PHONE
            LeadType.CHAT -> LeadIntent.APPOINTMENT_REQUEST
            else -> LeadIntent.ANSWERS_REQUEST
        }
    }

    /**
     * A null or unmatched option yields null, leaving the event's subject empty instead of
     * failing.
     */
    fun toLeadSubject(leadSubjectOption: LeadSubjectOption?): LeadSubject? {
        return when (leadSubjectOption) {
            LeadSubjectOption.GALLERY -> LeadSubject.GALLERY
            LeadSubjectOption.PANEL -> LeadSubject.PANEL
            LeadSubjectOption.ACTION_BAR -> LeadSubject.ACTION_BAR
            LeadSubjectOption.BUTTON -> LeadSubject.BUTTON
            LeadSubjectOption.FULL_ADDRESS_ON_MAP -> LeadSubject.FULL_ADDRESS_ON_MAP
            else -> null
        }
    }

    /**
     * Unlike toLeadSubject, a null or unmatched option throws, so a lead without a type cannot
     * produce an event.
     */
    fun toLeadType(leadTypeOption: LeadTypeOption?): LeadType {
        return when (leadTypeOption) {
            LeadTypeOption.PHONE -> LeadType.PHONE
            LeadTypeOption.EMAIL -> LeadType.EMAIL
            LeadTypeOption.CHAT -> LeadType.CHAT
            else -> throw MissingLeadTypeException()
        }
    }

    /**
     * EMPTY_MAP_LDP and LISTING_DETAIL_PAGE both report LISTING_DETAIL_PAGE; any screen not listed
     * becomes NONE.
     */
    fun toPageCategory(screen: ScreenOption): PageCategory {
        return when (screen) {
            ScreenOption.ONBOARDING_PAGE -> PageCategory.ONBOARDING_PAGE
            ScreenOption.RESULT_PAGE -> PageCategory.RESULT_PAGE
            ScreenOption.LISTING_DETAIL_PAGE -> PageCategory.LISTING_DETAIL_PAGE
            ScreenOption.EMPTY_MAP_LDP -> PageCategory.LISTING_DETAIL_PAGE
            ScreenOption.DEVELOPMENT_DETAIL_PAGE -> PageCategory.DEVELOPMENT_DETAIL_PAGE
            ScreenOption.FAVORITES_PAGE -> PageCategory.FAVORITES_PAGE
            ScreenOption.MESSAGES_PAGE -> PageCategory.MESSAGES_PAGE
            ScreenOption.ALERTS_PAGE -> PageCategory.ALERTS_PAGE
            ScreenOption.ACCOUNT_PAGE -> PageCategory.ACCOUNT_PAGE
            ScreenOption.CHAT_PAGE -> PageCategory.CHAT_PAGE
            ScreenOption.LISTINGS_CREATION_PAGE -> PageCategory.LISTINGS_CREATION_PAGE
            ScreenOption.DISCOVER_PAGE -> PageCategory.DISCOVER_PAGE
            ScreenOption.SUGGESTIONS_PAGE -> PageCategory.SUGGESTIONS_PAGE
            else -> PageCategory.NONE
        }
    }

    /**
     * Although property and lead are nullable, a null lead throws MissingLeadTypeException at the
     * first step, and a null property throws MissingListingIdException. Contact fields default to
     * empty strings, while advertiserId may stay null here, unlike in the rendered event.
     */
    fun toLeadClickedEvent(
        property: Property?,
        lead: Lead?,
        context: BusinessTypeContext?,
        screen: ScreenOption,
        clickedSource: LeadSubjectOption?
    ): LeadClickedEvent {
        val leadType = toLeadType(lead?.leadType)
        // A WhatsApp lead overrides the intent derived from the lead type
        val leadIntent = if (lead?.intent == com.project.vivareal.core.enums.LeadIntent.WHATSAPP) LeadIntent.WHATSAPP_APPOINTMENT_REQUEST else toLeadIntent(leadType)
        return LeadClickedEvent(
            leadType = leadType,
            listingId = property?.propertyId ?: throw MissingListingIdException(),
            leadScreen = toPageCategory(screen),
            leadIntent = leadIntent,
            leadId = lead?.id,
            userName = lead?.name ?: "",
            userEmail = lead?.email ?: "",
            userPhone = lead?.phoneNumber ?: "",
            userMessage = lead?.message ?: "",
            subject = toLeadSubject(clickedSource),
            advertiserId = property?.metadata?.advertiserId,
            businessType = context?.toBusinessType() ?: BusinessType.NONE,
        )
    }
    /**
     * shareType is passed through unchanged. The business type comes from the listing's metadata
     * rather than a context argument and defaults to NONE.
     */
    fun toShareClickedEvent(property: Property?, shareType: String): ShareClickedEvent {
        val businessType = property?.metadata?.toBusinessType() ?: BusinessType.NONE
        val listingId = property?.propertyId ?: throw MissingListingIdException()
        // A missing metadata object or flag defaults to LISTING_DETAIL_PAGE; the null-property
        // case never reaches here because the line above already threw.
        val pageCategory = property?.metadata?.isDevelopmentUnit?.let {
            if (it) PageCategory.DEVELOPMENT_DETAIL_PAGE else PageCategory.LISTING_DETAIL_PAGE
        } ?: PageCategory.LISTING_DETAIL_PAGE
        return ShareClickedEvent(listingId, businessType, shareType, pageCategory)
    }
    /**
     * These exceptions carry no message, so only their type tells which required field was
     * missing.
     */
    class MissingUnitTypesException() : IllegalArgumentException()

    class MissingListingIdException() : IllegalArgumentException()

    class MissingListingTypeException() : IllegalArgumentException()

    class MissingAdvertiserIdException() : IllegalArgumentException()

    class MissingLeadTypeException() : IllegalArgumentException()
}
