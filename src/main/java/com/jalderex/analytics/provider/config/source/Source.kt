package com.jalderex.analytics.provider.config.source

/**
 * Where the events of an environment are sent.
 */
interface Source {
    fun apiURL(environment: Environment): String?
}
