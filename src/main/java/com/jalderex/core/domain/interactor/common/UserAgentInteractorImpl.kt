/*
 * Builds the user-agent string by joining the client's portal source and app version around a
 * fixed marker.
 */
package com.jalderex.core.domain.interactor.common

import com.jalderex.core.Client

class UserAgentInteractorImpl(private val client: Client) : UserAgentInteractor {

    override fun execute(): String {
        return "${client.portal.source}-app-android-${client.appVersion}"
    }
}
