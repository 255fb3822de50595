/*
 * Passes "EMAIL" to LoginEvent and pins this event's version at 1.
 */
package com.jalderex.madmetrics.events.consumers.account

import com.jalderex.madmetrics.model.common.EventVersion

class LoginEmailEvent : LoginEvent("EMAIL") {
    override val version: EventVersion = EventVersion(1)
}
