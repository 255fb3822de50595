package com.jalderex.madmetrics.events.common

import com.jalderex.madmetrics.model.common.EventVersion
import com.jalderex.madmetrics.model.common.PageCategory

/**
 * This class allows to use any data on [ThirdPartyEvent.params].
 * The params will not be converted.
 */
open class ThirdPartyEvent(override val name: String, private val params: Map<String, Any?>) : Event {
    override var version: EventVersion = EventVersion(1)
    override var pageCategory: PageCategory = PageCategory.NONE
    /**
     * Reported as the event type. It stays empty unless set.
     */
    var action: String = ""

    override val type: String
        get() = action

    /**
     * Params pass through unchanged as metrics, with no conversion.
     */
    override val metrics: Map<String, Any?>?
        get() = params

    override val dimensions: Map<String, Any?>?
        get() = null
}
