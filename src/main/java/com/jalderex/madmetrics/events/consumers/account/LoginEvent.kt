/*
 * Describes a login click on the account page for a given login type. Its metrics report status
 * true, the page category's value as the screen, and the type, with no dimensions. It is abstract,
 * so a subclass is needed to create one.
 */
package com.jalderex.madmetrics.events.consumers.account

import com.jalderex.madmetrics.events.common.Event
import com.jalderex.madmetrics.model.common.PageCategory

abstract class LoginEvent(val loginType: String) : Event {
    private val eventName = "Login"
    private val action = "CLICK"

    override val pageCategory: PageCategory = PageCategory.ACCOUNT_PAGE

    override val name: String
        get() = eventName

    override val type: String
        get() = action

    override val metrics: Map<String, Any>
        get() = mapOf(
            "status" to true,
            "screen" to pageCategory.value,
            "type" to loginType
        )

    override val dimensions: Map<String, Any>?
        get() = null
}
