/*
 * Builds legacy Property objects from Listing entities by filling a new Property field by field.
 * toProperty sets the common fields, then applyPricesByBusinessType sets sale and rent prices and
 * businessId. It then branches: development units get from/to ranges and applyPricingInfos, which
 * can overwrite businessId and salePrice, while other listings get single maxima and
 * applyFirstPricingInfo. Metadata is built after pricing, so it reads whatever businessId those
 * steps left. Address, contact and account data are copied last by helpers that change and return
 * the same Property.
 */
package com.project.vivareal.core.npv

import com.jalderex.core.domain.entity.glossary.AmenityItem
import com.jalderex.core.domain.entity.listing.Address
import com.jalderex.core.domain.entity.listing.Listing
import com.jalderex.core.domain.entity.listing.PricingInfo
import com.jalderex.core.domain.ext.firstOrEmpty
import com.project.vivareal.core.enums.BrazilianStates
import com.project.vivareal.core.enums.BusinessType
import com.project.vivareal.core.enums.DisplayAddress
import com.project.vivareal.core.enums.ListingType
import com.project.vivareal.core.enums.UnityType
import com.project.vivareal.core.npv.extensions.toCalendar
import com.project.vivareal.pojos.Property
import com.project.vivareal.pojos.PropertyMetadata

/** Mapper isolado entre o contrato NPV (`*.npv.*`) e a entidade legada [Property]. */
object ListingPropertyMapper {

    /**
     * Business type names mapped to legacy ids; used forward to set businessId and in reverse to
     * recover the name from a businessId.
     */
    val businessIdsLegacy =
        mapOf(
            "SALE" to BusinessType.SALE.businessIdLegacy,
            "RENTAL" to BusinessType.RENTAL.businessIdLegacy,
            "SALE_RENTAL" to BusinessType.SALE_RENTAL.businessIdLegacy
        )

    /**
     * Fallback businessId when the pricing types resolve to no known legacy id.
     */
    const val NONE_BUSINESS_ID = "BusinessType_NONE"

    fun toProperties(listings: List<Listing>): List<Property> = listings.map { toProperty(it) }

    fun toProperty(listing: Listing): Property =
        Property().apply {
            propertyId = listing.id
            additionalFeatures = listing.amenities.amenitySingulars()
            title = listing.title
            legend = listing.description
            externalId = listing.externalId
            publicationType = listing.publicationType.first
            isDevelopmentUnit = ListingType.DEVELOPMENT.type == listing.listingType
            isPriceVisible = listing.showPrice
            isShowAddress = DisplayAddress.ALL.name == listing.displayAddressType
            campaigns =
                listing.campaigns
                    .filter { it.active }
                    .map { com.project.vivareal.pojos.Campaign(it.stamp, it.name, it.imagesUrl) }

            // Parsed only when non-empty; text that is not an integer makes toInt throw
            // NumberFormatException.
            if (listing.legacyId.isNotEmpty()) {
                legacyId = listing.legacyId.toInt()
            }

            // Runs before the branch so that applyPricingInfos can still replace businessId and
            // salePrice for development units.
            applyPricesByBusinessType(listing.pricingInfos)

            if (isDevelopmentUnit) {
                projectName = listing.title
                listingType = ListingType.DEVELOPMENT.type
                constructionStatus = listing.constructionStatus.first
                projectUrlLogo = listing.account.logoUrl?.let { ImageUrlMapper.toLogoUrl(it) }
                description = listing.description
                if (listing.usableAreas.isNotEmpty()) {
                    // Every area string must be an integer or parseInt throws; for example
                    // ["45","120"] gives areaFrom 45 and areaTo 120.
                    val areas = listing.usableAreas.parseIntegers()
                    areaFrom = areas.minOrZero()
                    areaTo = areas.maxOrZero()
                }
                if (listing.bathrooms.isNotEmpty()) {
                    bathroomsFrom = listing.bathrooms.minOrZero()
                    bathroomsUpTo = listing.bathrooms.maxOrZero()
                }
                if (listing.bedrooms.isNotEmpty()) {
                    roomsFrom = listing.bedrooms.minOrZero()
                    roomsTo = listing.bedrooms.maxOrZero()
                }
                if (listing.parkingSpaces.isNotEmpty()) {
                    parkingSpotsFrom = listing.parkingSpaces.minOrZero()
                    parkingSpotsTo = listing.parkingSpaces.maxOrZero()
                }
                applyPricingInfos(listing)
            } else {
                listingType = ListingType.USED.type
                if (listing.usableAreas.isNotEmpty()) {
                    // Keeps only the largest area as a Double, so ["60","80"] becomes 80.0.
                    area =
                        listing.usableAreas
                            .parseIntegers()
                            .map { it.toDouble() }
                            .maxOrNull()
                            ?: 0.0
                }
                if (listing.parkingSpaces.isNotEmpty()) garages = listing.parkingSpaces.maxOrZero()
                if (listing.bedrooms.isNotEmpty()) rooms = listing.bedrooms.maxOrZero()
                if (listing.bathrooms.isNotEmpty()) bathrooms = listing.bathrooms.maxOrZero()
                applyFirstPricingInfo(listing)
            }

            // Reverse lookup of the businessId set above; singleOrNull yields null when no key has
            // that id (as with NONE_BUSINESS_ID) or when several do. Unlike the branches above,
            // usable areas that are not numeric are dropped here instead of throwing.
            metadata =
                PropertyMetadata(
                    listing.advertiserId,
                    businessIdsLegacy.filterValues { it == businessId }.keys.singleOrNull(),
                    listing.amenities?.mapNotNull { it.id } ?: emptyList(),
                    listing.account.legacyVivarealId?.toString(),
                    listing.suites,
                    listing.usableAreas.mapNotNull { it.toLongOrNull() },
                    ListingType.DEVELOPMENT.type == listing.listingType,
                    listing.campaignTrackIds
                )

            // Only the first unit type is used; UnityType.valueOf throws IllegalArgumentException
            // if it is not a constant name.
            listing.unitTypes.firstOrNull()?.let {
                propertyTypeName = UnityType.valueOf(it).description
                propertyTypeId = it
            }
            images = mapImages(listing).toTypedArray()
            video = mapVideo(listing)
            virtualTour = mapVirtualTour(listing)

            applyAddress(this, listing.address)
            applyContactAndAccount(this, listing)
            // The link path from the listing is appended to a fixed host.
            siteUrl = "https://www.property-portal.example${listing.link.href}"
            updatedAt = listing.updatedAt?.toCalendar()
        }

    fun mapImages(listing: Listing): List<String> =
        listing.medias
            .filter { it.type == "IMAGE" }
            .map { ImageUrlMapper.toImageUrl(it.url) }

    fun mapVideo(listing: Listing): String =
        listing.medias
            .filter { it.type == "VIDEO" }
            .map { it.url }
            .firstOrEmpty()

    fun mapVirtualTour(listing: Listing): String =
        listing.medias
            .filter { it.type == "VIDEO_TOUR" }
            .map { it.url }
            .firstOrEmpty()

    private fun List<Int>.minOrZero() = minOrNull() ?: 0

    private fun List<Int>.maxOrZero() = maxOrNull() ?: 0

    private fun List<String>.parseIntegers(): List<Int> = map { Integer.parseInt(it) }

    private fun Property.applyPricesByBusinessType(list: List<PricingInfo>) {
        // associateBy keeps the last entry when a business type appears more than once.
        val pricesBySingular = list.associateBy { it.businessType }
        salePrice =
            pricesBySingular["SALE"]?.price?.toDoubleOrNull() ?: 0.0
        rentPrice =
            pricesBySingular["RENTAL"]?.price?.toDoubleOrNull() ?: 0.0
        rentPeriod = pricesBySingular["RENTAL"]?.rentalInfo?.displayPeriod
        // SALE plus RENTAL gives the SALE_RENTAL id; otherwise the first entry's type is looked
        // up, so a list with only RENTAL gives the RENTAL id, and a type missing from the map
        // falls back to NONE_BUSINESS_ID.
        businessId =
            if (pricesBySingular.containsKey("SALE") && pricesBySingular.containsKey("RENTAL")) {
                businessIdsLegacy["SALE_RENTAL"]
            } else {
                businessIdsLegacy[list.map { it.businessType }.firstOrEmpty()]
            } ?: NONE_BUSINESS_ID
    }

    private fun Property.applyPricingInfos(listing: Listing) {
        listing.pricingInfos
            .takeIf { it.isNotEmpty() }
            ?.run {
                // Starting at Double.MAX_VALUE lets the first entry win, and the strict comparison
                // keeps the earlier entry on ties. A missing or unparsable price counts as 0.0 and
                // so becomes the minimum. For example SALE "500000" and RENTAL "2000" leave
                // salePrice 2000.0 and the RENTAL legacy id. An unknown type sets businessId to an
                // empty string, not to NONE_BUSINESS_ID.
                var minPrice = Double.MAX_VALUE
                forEach {
                    val price = it.price?.toDoubleOrNull() ?: 0.0
                    if (minPrice > price) {
                        businessId = businessIdsLegacy[it.businessType] ?: ""
                        salePrice = price
                        minPrice = price
                    }

                    // Each entry overwrites priceFrom, so it ends as the last entry's price, not
                    // the minimum.
                    if (listing.showPrice) {
                        priceFrom = price
                    }

                    // The last non-null value wins; unlike applyFirstPricingInfo, empty strings
                    // are still assigned.
                    it.yearlyIptu?.run { iptu = this }
                    it.monthlyCondoFee?.run { condominiumPrice = this }
                }
            }
    }

    private fun Property.applyFirstPricingInfo(listing: Listing) {
        listing.pricingInfos
            .firstOrNull()
            ?.run {
                // Only the first pricing info is read, and empty strings are skipped so the
                // existing values stay.
                yearlyIptu?.takeIf { it.isNotEmpty() }?.run { iptu = this }
                monthlyCondoFee?.takeIf { it.isNotEmpty() }?.run { condominiumPrice = this }
            }
    }

    fun List<AmenityItem>?.amenitySingulars(): List<String> = this?.map { it.singular } ?: emptyList()

    /**
     * Unlike the metadata lookup, this returns the first matching key and falls back to
     * NONE_BUSINESS_ID.
     */
    fun findBusinessTypeKey(businessId: String): String =
        businessIdsLegacy.filterValues { it == businessId }.keys.firstOrNull() ?: NONE_BUSINESS_ID

    fun applyAddress(property: Property, address: Address?): Property =
        property.apply {
            // A null address leaves every location field as it was.
            if (address != null) {
                locationId = address.locationId
                countryName = address.country
                cityName = address.city
                neighborhoodName = address.neighborhood
                zoneName = address.zone
                // A state name that BrazilianStates recognizes is shortened to its abbreviation;
                // anything else is kept as given.
                stateName = BrazilianStates.getStateByName(address.state)?.abbreviation ?: address.state
                street = address.street
                streetNumber = address.number
                precisionOfLocation = address.precision
                // A missing point gives 0.0 coordinates instead of null.
                latitude = address.point?.lat ?: 0.0
                longitude = address.point?.lon ?: 0.0
            }
        }

    fun applyContactAndAccount(property: Property, listing: Listing): Property =
        property.apply {
            // The first phone becomes the main contact and the second the cell phone; any further
            // phones are ignored.
            listing.advertiserContact.phones.takeIf { it.isNotEmpty() }?.run {
                contactPhoneNumber = get(0)
                if (size > 1) {
                    contactCellPhoneNumber = get(1)
                }
            }
            // Assigned only when present, so an existing whatsappNumber is otherwise kept.
            listing.whatsappNumber?.run { whatsappNumber = this }
            account = listing.account.id
            accountLegacy = listing.account.legacyVivarealId?.toString()
            accountLicenseNumber = listing.account.licenseNumber
            accountName = listing.account.name
            // The contact name is also taken from the account name.
            contactName = listing.account.name
            // With no primary email the field is set to an empty string rather than null.
            email = listing.account.emails?.primary ?: ""
            accountConfig = listing.account.config
            accountLogo = listing.account.logoUrl?.let { ImageUrlMapper.toLogoUrl(it) }
        }
}
