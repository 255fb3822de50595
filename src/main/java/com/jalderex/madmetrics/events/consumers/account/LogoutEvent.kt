/*
 * Describes a logout click on the account page for a given login type, reported under the event
 * name "Login". Its metrics carry status false, and that status value is what sets it apart from
 * LoginEvent's metrics.
 */
package com.jalderex.madmetrics.events.consumers.account

import com.jalderex.madmetrics.events.common.Event
import com.jalderex.madmetrics.model.common.PageCategory

abstract class LogoutEvent(val loginType: String) : Event {
    private val eventName = "Login"
    private val action = "CLICK"

    override val pageCategory: PageCategory = PageCategory.ACCOUNT_PAGE

    override val name: String
        get() = eventName

    override val type: String
        get() = action

    override val metrics: Map<String, Any>
        get() = mapOf(
            "status" to false,
            "screen" to pageCategory.value,
            "type" to loginType
        )

    override val dimensions: Map<String, Any>?
        get() = null
}
