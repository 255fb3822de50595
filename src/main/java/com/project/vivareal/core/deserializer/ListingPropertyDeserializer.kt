/*
 * Turns a JSON listing payload into a Property: the injected Gson first parses it into a
 * ListingPublisher, then fields are copied across. Development listings get from/to ranges from
 * sorted lists, a lowest positive price, and one unit group per child listing. Any other listing
 * takes the first value of each list and folds every pricing entry into sale or rent fields.
 * Address, images, phones, active promotions and publisher data follow, and similarity
 * recommendations go back through the same mapping method. Numeric strings use lenient converters
 * that fall back to zero.
 */
package com.project.vivareal.core.deserializer

import android.text.TextUtils
import android.util.Log

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.project.vivareal.core.enums.Amenity
import com.project.vivareal.core.enums.BrazilianStates
import com.project.vivareal.core.enums.BusinessType
import com.project.vivareal.core.enums.DisplayAddress
import com.project.vivareal.core.enums.ListingType
import com.project.vivareal.pojos.DevelopmentUnitGroup
import com.project.vivareal.pojos.DevelopmentUnitTypeResource
import com.project.vivareal.pojos.ListingPublisher
import com.project.vivareal.pojos.Promotion
import com.project.vivareal.pojos.Property
import com.project.vivareal.pojos.Recommendation
import com.project.vivareal.util.ImageUrlConverter

import java.lang.reflect.Type
import java.util.Objects

import kotlin.math.floor

import org.koin.java.KoinJavaComponent.inject

/**
 * Implements Gson's JsonDeserializer for Property, but ignores the passed context and parses
 * through the injected Gson field instead.
 */
class ListingPropertyDeserializer : JsonDeserializer<Property> {

    /**
     * Resolved lazily from Koin on first access, so Koin must hold a Gson definition before the
     * first deserialize call.
     */
    val gson: Gson by inject(Gson::class.java)

    companion object {
        private val TAG = ListingPropertyDeserializer::class.java.simpleName
    }

    /**
     * Returns null only when Gson yields null for the element, such as a JSON null; typeOfT and
     * context play no part.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Property? {

        // The whole element is read as one ListingPublisher, so listing, children, publisher and
        // recommendations are fields of that same object.
        val listingPublisher = gson.fromJson(json, ListingPublisher::class.java)

        return listingPublisherToProperty(listingPublisher)

    }

    /**
     * Builds a fresh Property per call; recommendations call this method again, so each similar
     * listing is mapped with its own children and recommendations too.
     */
    private fun listingPublisherToProperty(listingPublisher: ListingPublisher?): Property? {

        listingPublisher
                ?: return null

        val property = Property()

        // siteUrl is set only when the link exists and its href is non-empty; the href is appended
        // to a fixed base string.
        if (Objects.nonNull(listingPublisher.url) && Objects.nonNull(listingPublisher.url.link)) {
            var url = listingPublisher.url.link
            if (!TextUtils.isEmpty(url.href)) {
                property.siteUrl = String.format("http://www.listings.example%s", url.href)
            }
        }

        listingPublisher.listing?.let {

            property.propertyId = it.id
            property.additionalFeatures = transformToAdditionalFeatures(it.amenities)
            property.title = it.title
            property.externalId = it.externalId
            property.listingStatus = it.listingStatus
            // Only the ALL display mode marks the address as shown; any other value, or null,
            // gives false.
            property.isShowAddress = DisplayAddress.ALL == it.displayAddress
            property.publicationType = it.publicationType
            property.isPriceVisible = it.showPrice
            property.updatedAt = it.updatedAt

            // For DEVELOPMENT the list fields become ranges and children become unit groups; every
            // other type, including null, takes the else branch and is stored as USED.
            if (ListingType.DEVELOPMENT == it.listingType) {

                property.isDevelopmentUnit = true
                property.projectName = it.title
                property.listingType = ListingType.DEVELOPMENT.type
                property.description = it.description
                property.constructionStatus = it.constructionStatus
                property.projectUrlLogo = ImageUrlConverter.convertUrlWithSize(it.logoUrl, 100, 100)

                // Sorted so that the first and last values give the range
                if (it.usableAreas != null && it.usableAreas.size > 0) {
                    // sort() reorders the parsed listing's own list in place, e.g. [80, 45, 120]
                    // becomes [45, 80, 120], giving areaFrom 45 and areaTo 120.
                    it.usableAreas.sort()
                    property.areaFrom = it.usableAreas[0]
                    property.areaTo = it.usableAreas[it.usableAreas.size - 1]
                }

                if (it.parkingSpaces != null && it.parkingSpaces.size > 0) {
                    it.parkingSpaces.sort()
                    property.parkingSpotsFrom = it.parkingSpaces[0]
                    property.parkingSpotsTo = it.parkingSpaces[it.parkingSpaces.size - 1]
                }

                if (it.bedrooms != null && it.bedrooms.size > 0) {
                    it.bedrooms.sort()
                    property.roomsFrom = it.bedrooms[0]
                    property.roomsTo = it.bedrooms[it.bedrooms.size - 1]
                }

                if (it.bathrooms != null && it.bathrooms.size > 0) {
                    it.bathrooms.sort()
                    property.bathroomsFrom = it.bathrooms[0]
                    property.bathroomsUpTo = it.bathrooms[it.bathrooms.size - 1]
                }

                if (it.pricingInfos != null && it.pricingInfos.size > 0) {
                    // Holds the price of the currently kept entry so each later entry can be
                    // compared with it.
                    var currentValue = 0.0
                    it.pricingInfos.forEachIndexed { index, pricingInfo ->
                        val price = convertToDoubleSafely(pricingInfo.price)
                        // Keeps the lowest positive price. The first entry is always taken. Later
                        // entries replace it only when above zero and either cheaper or the kept
                        // price is not above zero: "500000", "450000", "0" gives 450000, and "0",
                        // "500000", "450000" gives 450000.
                        if (index == 0 || price > 0 && (currentValue <= 0 || currentValue > price)) {
                            // businessId and salePrice come from the kept entry, but iptu and
                            // condo fee keep an earlier entry's values when the newly kept entry
                            // has them empty.
                            property.businessId = pricingInfo.businessType.businessIdLegacy
                            property.salePrice = price
                            // priceFrom is left untouched when the price is hidden; the promotion
                            // discount below divides by it only when it is positive.
                            if (it.showPrice) {
                                property.priceFrom = price
                            }
                            if (!TextUtils.isEmpty(pricingInfo.yearlyIptu)) {
                                property.iptu = pricingInfo.yearlyIptu
                            }
                            if (!TextUtils.isEmpty(pricingInfo.monthlyCondoFee)) {
                                property.condominiumPrice = pricingInfo.monthlyCondoFee
                            }
                            currentValue = price
                        }
                    }
                }


                // Each child becomes its own DevelopmentUnitGroup holding exactly one
                // DevelopmentUnitTypeResource, so there are as many groups as children.
                val children = listingPublisher.children
                if (children != null && children.size > 0) {
                    val groups = arrayListOf<DevelopmentUnitGroup>()
                    children.forEach { listing ->
                        val unitTypeResourceList = arrayListOf<DevelopmentUnitTypeResource>()
                        val unit = DevelopmentUnitTypeResource()
                        val group = DevelopmentUnitGroup()

                        unit.unitTypeId = listing.id

                        if (listing.usableAreas != null && listing.usableAreas.size > 0) {
                            // Children use the first value of each list as it arrives, without
                            // sorting, unlike the parent's ranges.
                            unit.area = listing.usableAreas[0]
                            unit.privateArea = listing.usableAreas[0]
                        }

                        if (listing.bedrooms != null && listing.bedrooms.size > 0) {
                            unit.rooms = listing.bedrooms[0]
                        }

                        if (listing.bathrooms != null && listing.bathrooms.size > 0) {
                            unit.bathrooms = listing.bathrooms[0]
                        }

                        if (listing.parkingSpaces != null && listing.parkingSpaces.size > 0) {
                            unit.garages = listing.parkingSpaces[0]
                        }

                        if (listing.images != null && listing.images.size > 0) {
                            val thumbnails = arrayListOf<String>()
                            listing.images.forEach { url ->
                                if (!TextUtils.isEmpty(url)) {
                                    // Empty image URLs are skipped, and thumbnails and images are
                                    // given the same list instance.
                                    thumbnails.add(ImageUrlConverter.convertUrl(url))
                                }
                            }
                            unit.thumbnails = thumbnails
                            unit.images = thumbnails
                        }

                        if (listing.showPrice) {
                            if (listing.pricingInfos != null && listing.pricingInfos.size > 0) {
                                // toInt() truncates toward zero, so "1999.99" becomes 1999;
                                // unparsable text gives 0, and a hidden price leaves salePrice
                                // unset.
                                unit.salePrice = convertToDoubleSafely(listing.pricingInfos[0].price).toInt()
                            }
                        }

                        unitTypeResourceList.add(unit)
                        group.unitTypeResources = unitTypeResourceList
                        groups.add(group)
                    }

                    property.developmentUnitGroupList = groups
                }
            } else {

                property.listingType = ListingType.USED.type
                property.legend = it.description

                // Outside developments only the first value of each list is used.
                if (it.usableAreas != null && it.usableAreas.size > 0) {
                    property.area = it.usableAreas[0].toDouble()
                }

                if (it.parkingSpaces != null && it.parkingSpaces.size > 0) {
                    property.garages = it.parkingSpaces[0]
                }

                if (it.bedrooms != null && it.bedrooms.size > 0) {
                    property.rooms = it.bedrooms[0]
                }

                if (it.bathrooms != null && it.bathrooms.size > 0) {
                    property.bathrooms = it.bathrooms[0]
                }

                if (it.pricingInfos != null && it.pricingInfos.size > 0) {

                    it.pricingInfos.forEach { pricing ->
                        if (Objects.nonNull(property.businessId) && property.businessId != pricing.businessType.businessIdLegacy) {
                            property.businessId = "VENTA_RENTA"
                        } else {
                            property.businessId = pricing.businessType.businessIdLegacy
                        }
                        // Every business type other than SALE is stored as rent; a later entry of
                        // the same kind overwrites an earlier one.
                        if (BusinessType.SALE == pricing.businessType) {
                            property.salePrice = convertToDoubleSafely(pricing.price)
                        } else {
                            property.rentPrice = convertToDoubleSafely(pricing.price)
                            if (pricing.period != null) {
                                property.rentPeriod = pricing.period.description
                            }
                        }
                        if (!TextUtils.isEmpty(pricing.yearlyIptu)) {
                            property.iptu = pricing.yearlyIptu
                        }
                        if (!TextUtils.isEmpty(pricing.monthlyCondoFee)) {
                            property.condominiumPrice = pricing.monthlyCondoFee
                        }
                    }
                }
            }

            if (it.unitTypes != null && it.unitTypes.size > 0) {

                // Only the first unit type supplies the property type name and id.
                val unitType = it.unitTypes[0]

                if (unitType != null) {

                    property.propertyTypeName = unitType.description
                    property.propertyTypeId = unitType.propertyTypeId

                }

            }

            it.address?.also { address ->

                property.locationId = address.locationId
                property.countryName = address.country
                property.cityName = address.city
                property.neighborhoodName = address.neighborhood
                property.zoneName = address.zone

                // A matched state name is stored as its abbreviation; an unmatched name is stored
                // as given.
                val brazilianState = BrazilianStates.getStateByName(address.state)

                if (Objects.nonNull(brazilianState)) {
                    property.stateName = brazilianState!!.abbreviation
                } else {
                    property.stateName = address.state
                }

                property.street = address.street
                property.streetNumber = address.streetNumber

                if (address.geoLocation != null) {
                    property.precisionOfLocation = address.geoLocation.precision
                    if (address.geoLocation.location != null) {
                        // lon and lat are asserted non-null, so a location missing either throws a
                        // NullPointerException and ends the whole deserialization.
                        property.longitude = address.geoLocation.location.lon!!
                        property.latitude = address.geoLocation.location.lat!!
                    }
                }

            }

            if (it.images != null) {

                val images = arrayListOf<String>()

                // Every image URL is converted with no check for empty entries, unlike the child
                // unit thumbnails.
                it.images.forEach { imageUrl ->
                    images.add(ImageUrlConverter.convertUrl(imageUrl))
                }

                property.images = images.toTypedArray()
            }

            // Contact
            it.contact?.takeIf { contact -> contact.phones != null && contact.phones.size > 0 }?.also {

                // The first phone becomes the contact number and the second, if present, the cell
                // phone; any further phones are ignored.
                property.contactPhoneNumber = it.phones[0]

                if (it.phones.size > 1) {
                    property.contactCellPhoneNumber = it.phones[1]
                }

            }

            //Promotions
            it.promotions?.also { promotions ->
                promotions.forEach {
                    // Only the first ACTIVE promotion is applied: return@also leaves the also
                    // block, and because forEach is inline this ends the loop.
                    if (Promotion.Status.ACTIVE.name == it.promotionStatus) {
                        property.promotion = Promotion().apply {
                            status = Promotion.Status.ACTIVE.name
                            isShowDiscount = it.isShowDiscount
                            promotionId = convertToLongSafely(it.promotionId)
                            promotionPrice = convertToDoubleSafely(it.price)
                            // Whole-percent drop from priceFrom, rounded down: priceFrom 500000
                            // and promotion price 450000 give floor(10.0) = 10.
                            discount = if (property.priceFrom > 0) floor(((property.priceFrom - promotionPrice)/property.priceFrom) * 100) else 0.0
                            // The promotion name is a fixed value, not read from the payload.
                            promotionName = "Black Friday"
                        }
                        return@also
                    }
                }
            }

        }

        // The publisher name fills both accountName and contactName.
        if (listingPublisher.publisher != null) {
            property.account = listingPublisher.publisher.id
            property.accountLicenseNumber = listingPublisher.publisher.licenseNumber
            property.accountName = listingPublisher.publisher.name
            property.contactName = listingPublisher.publisher.name
            property.accountConfig = listingPublisher.publisher.config
            property.accountLogo = ImageUrlConverter.convertUrl(listingPublisher.publisher.logoUrl)
        }

        // Only the first group whose recommender equals "similarity" is used; all other groups are
        // ignored.
        listingPublisher.recommendations?.takeIf { it.size > 0 }?.also {

            var recommendations: List<Recommendation>? = null
            for (recommendation in it) {
                if ("similarity" == recommendation.recommender) {
                    recommendations = recommendation.recommendations
                    break
                }
            }

            if (recommendations != null && recommendations.isNotEmpty()) {
                val similarListings = arrayListOf<Property>()
                recommendations.forEach { recommendation ->
                    listingPublisherToProperty(recommendation.listing)?.also { similarListing ->
                        similarListings.add(similarListing)
                    }
                }
                property.similarListings = similarListings
            }
        }

        return property
    }

    /**
     * Maps each raw amenity through Amenity.findByValue and keeps the mapped names in input order.
     * Every OTHERS match collapses into one OTHERS entry appended at the end, so [a, x, b] with x
     * mapping to OTHERS gives [a', b', OTHERS]. Other duplicates are kept, and a null list gives
     * an empty list.
     */
    private fun transformToAdditionalFeatures(amenities: List<String>?): List<String> {
        val additionalFeatures = arrayListOf<String>()
        amenities?.also {
            var result: String
            val others = Amenity.OTHERS.amenity
            var hasOthers = false
            for (amenity in it) {
                val fromValue = Amenity.findByValue(amenity)
                result = fromValue.amenity
                if (result != others) {
                    additionalFeatures.add(result)
                } else {
                    hasOthers = true
                }
            }
            if (hasOthers) {
                additionalFeatures.add(others)
            }
        }
        return additionalFeatures
    }

    /**
     * Null is read as "0", and unparsable text is logged at info level and also gives 0.0, so
     * callers cannot tell a real zero from bad input.
     */
    private fun convertToDoubleSafely(number: String?): Double {
        return try {
            (number ?: "0").toDouble()
        } catch (e: Exception) {
            Log.i(TAG, "Error converting $number to double")
            0.0
        }
    }

    /**
     * Unparsable text is logged at info level and gives 0L.
     */
    private fun convertToLongSafely(number: String): Long {
        return try {
            number.toLong()
        } catch (e: Exception) {
            Log.i(TAG, "Error converting $number to long")
            0L
        }
    }

}
