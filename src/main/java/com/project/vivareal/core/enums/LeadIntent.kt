/*
 * Two lead intents, each carrying fixed text in value.
 */
package com.project.vivareal.core.enums

enum class LeadIntent(val value: String) {
    WHATSAPP("WHATSAPP APPOINTMENT REQUEST"),
    DEFAULT("ANSWERS REQUEST")
}
