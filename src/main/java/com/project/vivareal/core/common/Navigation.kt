/*
 * Builds the Intents that open app screens through deep links. Every nav* function except
 * navToStore returns an ACTION_VIEW Intent whose data is a custom vivareal URI and whose extras
 * carry the screen's arguments, and the caller starts it. The extra keys are plain strings that
 * the receiving screen must read under exactly the same names, so renaming one on either side
 * silently drops that argument. navToStore instead starts the store listing itself.
 */
package com.project.vivareal.core.common

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.google.android.gms.maps.model.LatLng
import com.project.vivareal.core.analytics.enums.ScreenOption
import com.project.vivareal.pojos.Property

class Navigation {
    companion object {
        const val PROPERTY_MAP_EXTRA_CIRCLE_CENTER = "com.project.vivareal.activity.PropertyDetailsMapActivity.CIRCLE_CENTER"
        const val SEARCH_LOCATION_EXTRA_RESULT_LOCATION = "extra_result_location"
        const val SEARCH_LOCATION_REQUEST_CODE_SEARCH_LOCATION = 47802
        const val PROPERTIES_EXTRA = "PromotionPropertyListFragment.property_extra"

        const val uriLeadForm = "vivareal://vivareal.com.br/leadform"

        /**
         * The Property is put in directly as an extra, unlike navPDP, which nests it inside its
         * own Bundle.
         */
        fun navLeadForm(property: Property, screenSource: ScreenOption): Intent {
            return Intent(Intent.ACTION_VIEW, Uri.parse(uriLeadForm)).apply {
                putExtra("LeadDispatcherActivity.Property", property)
                putExtra("LeadFormActivity.PreviousScreen", screenSource)
            }
        }

        @JvmStatic
        fun navPDP(property: Property, screenSource: String): Intent {
            return Intent(Intent.ACTION_VIEW, Uri.parse("vivareal://vivareal.com.br/imovel/")).apply {
                val propBundle = Bundle()
                propBundle.putParcelable("extra_property", property)
                putExtra("extra_bundle", propBundle)
                putExtra("screenSource", screenSource)
            }
        }

        fun navFilters(screenSource: String, buttonSource: String): Intent {
            return Intent(Intent.ACTION_VIEW, Uri.parse("vivareal://vivareal.com.br/filters-act")).apply {
                putExtra("screenSource", screenSource)
                putExtra("buttonSource", buttonSource)
            }
        }

        fun navPromotion(promotionProperties: ArrayList<Property>): Intent {
            return Intent(Intent.ACTION_VIEW, Uri.parse("vivareal://vivareal.com.br/promotion/")).apply {
                putParcelableArrayListExtra(PROPERTIES_EXTRA, promotionProperties)
            }
        }

        /**
         * Every entry of the given Bundle is copied into the Intent unchanged, so the caller
         * decides all keys and values.
         */
        fun navSimilarGame(extras: Bundle): Intent {
            return Intent(Intent.ACTION_VIEW, Uri.parse("vivareal://vivareal.com.br/similargame")).apply {
                this.putExtras(extras)
            }
        }

        fun navSearchLocation(): Intent {
            return Intent(Intent.ACTION_VIEW, Uri.parse("vivareal://vivareal.com.br/search-location-act/"))
        }

        /**
         * Tries the market: scheme first for this app's own package. When no installed app handles
         * it, the ActivityNotFoundException triggers the https store page instead. If that
         * fallback also has no handler, its exception is not caught and reaches the caller.
         */
        fun navToStore(context: Context) {
            val packageName = context.packageName
            try {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$packageName")
                    )
                )
            } catch (anfe: ActivityNotFoundException) {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                    )
                )
            }
        }

        fun navPropertyMap(property: Property, circle: LatLng?): Intent {
            return Intent(Intent.ACTION_VIEW, Uri.parse("vivareal://internal-vivareal/property-details-map-act/")).apply {
                putExtra("extra_property", property)
                // The circle center extra is only added for a non-null LatLng, so the receiver
                // must treat its absence as meaning there is no circle to draw.
                if (circle != null) {
                    putExtra(PROPERTY_MAP_EXTRA_CIRCLE_CENTER, circle)
                }
            }
        }

    }
}
