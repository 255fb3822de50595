/*
 * Rent or sale context passed with lead-click and listing-rendered events.
 */
package com.project.vivareal.core.analytics.enums

enum class BusinessTypeContext {
    RENT,
    SALE
}
