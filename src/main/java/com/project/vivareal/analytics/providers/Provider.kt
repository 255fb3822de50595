/*
 * Names each analytics provider; the providers' getName methods return these labels.
 */
package com.project.vivareal.analytics.providers

enum class Provider(private val providerName: String) {
    GOOGLE_ANALYTICS("GoogleAnalytics"),
    CLICKSTREAM_PROVIDER("ClickStream"),
    FIREBASE_ANALYTICS("FirebaseAnalytics");

    fun getProviderName(): String {
        return providerName
    }
}
