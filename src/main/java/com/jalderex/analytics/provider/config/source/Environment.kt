/*
 * The deployments a Source can give an API URL for.
 */
package com.jalderex.analytics.provider.config.source

enum class Environment {
    PROD,
    QA
}
