/*
 * Fixed set of contact channels through which a lead can be made.
 */
package com.project.vivareal.core.analytics.enums

enum class LeadTypeOption {
    CHAT,
    EMAIL,
    PHONE
}
