package com.jalderex.analytics.provider.config

import com.jalderex.analytics.provider.config.source.Environment
import com.jalderex.analytics.provider.config.source.Source
import timber.log.Timber
import java.util.Locale

/**
 * The constructor is private, so instances come only from Builder.
 */
class Config private constructor(
    val maxStoredEvents: Int,
    val maxConcurrentCalls: Int,
    val timebox: Int,
    val sendEventsRealTime: Boolean,
    val debugModeOn: Boolean,
    val environment: Environment,
    val source: Source,
    val appName: String? = null,
    val appVersion: String? = null
) {

    /**
     * Computed on every read from source and environment, and may be null.
     */
    val baseUrl: String?
        get() = source.apiURL(environment)

    /**
     * Defaults are 1000 stored events, 10 concurrent calls, a 15-second timebox, PROD and debug
     * off.
     */
    class Builder constructor(private val source: Source) {
        private var appName: String? = null
        private var appVersion: String? = null
        private var debugModeOn: Boolean = false
        private var sendEventsRealTime: Boolean = false
        private var maxStoredEvents: Int = 1000
        private var maxConcurrentCalls: Int = 10
        private var timebox: Int = 15
        private var environment = Environment.PROD

        /**
         * Sets the app name, lowercased and with spaces replaced by hyphens.
         *
         * @param name The client's app name
         */
        fun withAppName(name: String) = apply {
            // "My App" becomes "my-app", and each space is replaced on its own, so "a  b" becomes
            // "a--b". Lowercasing uses the device's default locale, so the result can differ
            // between locales.
            this.appName = name.toLowerCase(Locale.getDefault())
                .replace(" ", "-")
        }

        /**
         * Sets the app version, lowercased and with spaces replaced by hyphens.
         *
         * @param version The client's app version name
         */
        fun withAppVersion(version: String) = apply {
            // "Beta 2" becomes "beta-2", with the same locale-dependent lowercasing as the app
            // name.
            this.appVersion = version.toLowerCase(Locale.getDefault())
                .replace(" ", "-")
        }

        /**
         * This method define which env the SDK should send events to.
         * The default value is equals Prod.
         *
         * @param environment The environment that the client wants to talk to
         */
        fun withEnvironment(environment: Environment) = apply {
            this.environment = environment
        }

        /**
         * This method enables the debug mode and plants a debug tree for logging.
         *
         * @param shouldSendRealTime Whether events should be sent in real time.
         */
        fun debugModeOn(shouldSendRealTime: Boolean = false) = apply {
            // This is the only place sendEventsRealTime is set, so real-time sending is available
            // only together with debug mode. A call without an argument sets it back to false.
            sendEventsRealTime = shouldSendRealTime
            debugModeOn = true
            Timber.plant(Timber.DebugTree())
        }

        /**
         * This method tells the SDK how many calls should be queued at disk_storage.
         * The default value is 1000
         *
         * @param max The number of events that the SDK should queue at disk_storage.
         */
        fun withMaxStoredEvents(max: Int) = apply {
            maxStoredEvents = max
        }

        /**
         * This method tells how many parallel calls the SDK can do.
         * The default value is 10
         *
         * @param max The number of parallel calls.
         */
        fun withMaxConcurrentCalls(max: Int) = apply {
            // Any value of 1 or more is accepted. Zero or a negative value throws
            // IllegalArgumentException.
            require(max >= 1) { "The max value should be greater than 1" }
            this.maxConcurrentCalls = max
        }

        /**
         * This method tells the SDK how many seconds should wait before fetching the disk_storage
         * to see if there are any events to send.
         * The default value is 15 seconds
         *
         * @param repeatSeconds The number of seconds intervale that the SDK should check the disk_storage.
         */
        fun withTimebox(repeatSeconds: Int) = apply {
            require(repeatSeconds >= 1) { "The timebox value should be greater than 1" }
            this.timebox = repeatSeconds
        }

        // Reads the current builder values, so the builder can be changed and built again without
        // affecting earlier Configs.
        fun build() = Config(
            maxStoredEvents,
            maxConcurrentCalls,
            timebox,
            sendEventsRealTime,
            debugModeOn,
            environment,
            source,
            appName,
            appVersion
        )
    }
}
