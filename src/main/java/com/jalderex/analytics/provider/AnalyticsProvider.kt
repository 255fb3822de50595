/*
 * Builds the analytics stack once, in the constructor. It sets up Paper storage, a local store
 * under the app's files directory, an API service from the config, and a clickstream data source
 * combining them. These feed an AnalyticsCore, and logEvent passes each event map to it.
 */
package com.jalderex.analytics.provider

import android.content.Context
import com.jalderex.analytics.provider.config.Config
import com.jalderex.analytics.provider.core.AnalyticsCore
import com.jalderex.analytics.provider.core.Timer
import com.jalderex.analytics.provider.data.local.database.PaperDatabase
import com.jalderex.analytics.provider.data.repository.ClickstreamDataSource
import com.jalderex.analytics.provider.data.service.APIService
import com.jalderex.analytics.provider.data.service.RetrofitClient
import com.jalderex.analytics.provider.data.store.LocalStore
import io.paperdb.Paper

class AnalyticsProvider(
    context: Context,
    config: Config
) {
    private val analyticsCore: AnalyticsCore

    init {
        // Runs first, so Paper is set up before the local store below is built.
        Paper.init(context)

        val localStore = createLocalStore(context.filesDir.path)
        val apiService: APIService = RetrofitClient(config).apiService

        val dataSource = ClickstreamDataSource(apiService, localStore, config)

        analyticsCore = AnalyticsCore(dataSource, localStore, config, Timer())
    }

    fun logEvent(event: Map<String, Any?>) {
        analyticsCore.logEvent(event)
    }

    private fun createLocalStore(path: String): LocalStore {
        val database = PaperDatabase(path)
        return LocalStore(database)
    }
}
