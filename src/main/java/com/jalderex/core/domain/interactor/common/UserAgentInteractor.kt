/*
 * Returns a user-agent string; the implementation decides its content.
 */
package com.jalderex.core.domain.interactor.common

interface UserAgentInteractor {
    fun execute(): String
}
