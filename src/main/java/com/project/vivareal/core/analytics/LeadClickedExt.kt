/*
 * Builds a lead-click event from the property, lead, screen and subject through EventMapper and
 * sends it via Analytics.
 */
package com.project.vivareal.core.analytics

import com.project.vivareal.analytics.Analytics
import com.project.vivareal.core.analytics.enums.BusinessTypeContext
import com.project.vivareal.core.analytics.enums.LeadSubjectOption
import com.project.vivareal.core.analytics.enums.ScreenOption
import com.project.vivareal.core.mappers.EventMapper
import com.project.vivareal.pojos.Lead
import com.project.vivareal.pojos.Property

fun Analytics.sendLeadClicked(
    property: Property?,
    lead: Lead?,
    businessTypeContext: BusinessTypeContext,
    screen: ScreenOption,
    option: LeadSubjectOption?,
    onFailure: ((Throwable) -> Unit)?
) {
    try {
        sendEvent(EventMapper.toLeadClickedEvent(property, lead, businessTypeContext, screen, option))
    } catch (e: IllegalArgumentException) {
        onFailure?.invoke(e)
    }
}
