/*
 * Passes "FACEBOOK" to LoginEvent and pins this event's version at 1.
 */
package com.jalderex.madmetrics.events.consumers.account

import com.jalderex.madmetrics.model.common.EventVersion

class LoginFacebookEvent : LoginEvent("FACEBOOK") {
    override val version: EventVersion = EventVersion(1)
}
