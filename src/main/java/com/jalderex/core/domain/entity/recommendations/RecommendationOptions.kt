package com.jalderex.core.domain.entity.recommendations

import com.jalderex.core.Client
import com.jalderex.core.Portal
import com.jalderex.core.domain.entity.listing.Point
import com.jalderex.core.domain.ext.putNotNullOrEmpty
import java.util.Locale

/**
 * Recommendation options holding the recommendation parameters
 */
public class RecommendationOptions private constructor() {
    /**
     * Backing store written only by Builder; keys are the constants below, values are strings.
     */
    private val mapParameters: MutableMap<String, String> = mutableMapOf()

    /**
     * This is the same map object as mapParameters, not a copy, so later Builder calls show up
     * here.
     */
    public val parameters: Map<String, String> = mapParameters

    /**
     * Class to populate and build [RecommendationOptions]
     */
    public class Builder() {
        /**
         * One instance per Builder; build() hands out this object, so calls made after build()
         * still change it.
         */
        private val options: RecommendationOptions = RecommendationOptions()

        constructor(newOptions: RecommendationOptions) : this() {
            with(options.mapParameters) {
                clear()
                // Copies the entries, so this builder's edits never reach newOptions.
                putAll(newOptions.parameters)
            }
        }

        /**
         * Called to get RecommendationOptions
         * @return [RecommendationOptions] with provided parameters
         */
        public fun build(): RecommendationOptions {
            return options
        }

        /**
         * Called to set user identifier [String] at the recommendation parameters
         * @return [Builder] with [RecommendationOptions] configured
         */
        public fun withIdentifier(identifier: String): Builder {
            options.mapParameters.putNotNullOrEmpty(ENCHANTED_USER, identifier)
            return this
        }

        /**
         * Called to set current listing ID [String] at the recommendation parameters
         * @return [Builder] with [RecommendationOptions] configured
         */
        public fun withListing(listingId: String): Builder {
            options.mapParameters.putNotNullOrEmpty(ENCHANTED_LISTING, listingId)
            return this
        }

        /**
         * Called to set user location [Point] at the recommendation parameters
         * @return [Builder] with [RecommendationOptions] configured
         */
        public fun withLocation(latLng: Point): Builder {
            // Sent as "lat,lon"; for example, lat -23.5 and lon -46.6 give "-23.5,-46.6".
            options.mapParameters.putNotNullOrEmpty(ENCHANTED_LOCATION, "${latLng.lat},${latLng.lon}")
            return this
        }

        /**
         * Called to set [Client] to return a portal at the recommendation parameters
         * @return [Builder] with [RecommendationOptions] configured
         */
        public fun withPortal(client: Client): Builder {
            // Uppercased with the device default locale, so the output can differ by locale.
            // Shares the "portal" key with the Portal overload.
            options.mapParameters.putNotNullOrEmpty(
                ENCHANTED_PORTAL, "${client.portal.source.uppercase(Locale.getDefault())}"
            )
            return this
        }

        /**
         * Called to set quantity [Int] to return how many recommendation at the recommendation parameters
         * @return [Builder] with [RecommendationOptions] configured
         */
        public fun withQuantity(quantity: Int): Builder {
            // No range check here; zero or negative quantities pass through as text.
            options.mapParameters.putNotNullOrEmpty(ENCHANTED_QUANTITY, quantity.toString())
            return this
        }

        /**
         * Called to set number of slots ([Int]) at the recommendation parameters
         * @return [Builder] with [RecommendationOptions] configured
         */
        public fun withSlots(slots: Int): Builder {
            options.mapParameters.putNotNullOrEmpty(ENCHANTED_SLOTS, slots.toString())
            return this
        }

        /**
         * Called to set explicit listing source ([String]) at the recommendation parameters
         * @return [Builder] with [RecommendationOptions] configured
         */
        public fun withSource(source: String): Builder {
            options.mapParameters.putNotNullOrEmpty(ENCHANTED_SOURCE, source)
            return this
        }

        /**
         * Called to set [Portal] to return a portal
         * at the recommendation parameters
         * @return [Builder] with [RecommendationOptions] configured
         */
        public fun withPortal(portal: Portal): Builder {
            options.mapParameters.putNotNullOrEmpty(ENCHANTED_PORTAL, "${portal.source.uppercase(Locale.getDefault())}")
            return this
        }

        /**
         * Map keys used in parameters; changing one changes what readers of parameters look up.
         */
        private companion object {
            private const val ENCHANTED_USER = "user"
            private const val ENCHANTED_LISTING = "listing"
            private const val ENCHANTED_LOCATION = "location"
            private const val ENCHANTED_PORTAL = "portal"
            private const val ENCHANTED_QUANTITY = "quantity"
            private const val ENCHANTED_SLOTS = "slots"
            private const val ENCHANTED_SOURCE = "source"
        }
    }
}
