/*
 * Sends tracker events to a click-stream analytics client, passing each event's data map to
 * logEvent without converting it. The client is built once in the init block from a fixed
 * configuration. Every instance therefore reports the same environment, product and app name, and
 * differs only in the app version given to the constructor. getName returns the enum label that
 * identifies this provider among the others.
 */
package com.project.vivareal.analytics.providers

import android.content.Context
import com.jalderex.analytics.provider.AnalyticsProvider
import com.jalderex.analytics.provider.config.Config
import com.jalderex.analytics.provider.config.source.ClickStreamSource
import com.jalderex.analytics.provider.config.source.Environment
import com.jalderex.analytics.provider.config.source.Product
import com.jalderex.madmetrics.model.common.ProviderEvent
import com.jalderex.madmetrics.providers.TrackerProvider
import com.project.vivareal.R

class ClickStreamProvider(context: Context, version: String) : TrackerProvider {

    private val analyticsProvider: AnalyticsProvider

    override fun getName(): String = Provider.CLICKSTREAM_PROVIDER.getProviderName()

    override fun trackEvent(event: ProviderEvent) {
        // The data goes through as a map of any values, unlike the Firebase and Google providers,
        // which turn values into strings first.
        analyticsProvider.logEvent(event.data)
    }

    /**
     * The config is fixed to the production environment and this app's product and name, and sends
     * to the back-end setting. Only the app version varies, taken from the constructor.
     */
    init {
        analyticsProvider = AnalyticsProvider(context,
            Config.Builder(ClickStreamSource(CLICKSTREAM_PRODUCT, context.getString(R.string.backend_url)))
                .withEnvironment(ENVIRONMENT)
                .withAppVersion(version)
                .withAppName(CLICKSTREAM_APP_NAME)
                .withTimebox(CLICKSTREAM_TIMEBOX)
                .build())
    }

    companion object {
        /**
         * These constants feed the builder in init; changing them affects every event sent through
         * this provider.
         */
        private const val CLICKSTREAM_APP_NAME = "vivareal"
        private val CLICKSTREAM_PRODUCT = Product.VIVAREAL

        private const val CLICKSTREAM_TIMEBOX = 15

        private val ENVIRONMENT = Environment.PROD
    }
}
