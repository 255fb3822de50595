/*
 * Where a lead action was triggered; the optional subject of sendLeadClicked.
 */
package com.project.vivareal.core.analytics.enums

enum class LeadSubjectOption {
    GALLERY,
    PANEL,
    ACTION_BAR,
    BUTTON,
    FULL_ADDRESS_ON_MAP
}
