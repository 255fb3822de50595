/*
 * Holds factory functions for AnalyticsModule. They build the tracker providers, put together a
 * MadMetrics with the user data, the VIVAREAL application tag, a main provider and third-party
 * providers, and wrap it in AnalyticsImpl. The JvmName annotation fixes the name of the Java class
 * that holds these top-level functions.
 */
@file:JvmName("AnalyticsModuleKt")

package com.project.vivareal.analytics.di

import android.content.Context
import com.jalderex.madmetrics.MadMetrics
import com.jalderex.madmetrics.events.common.EventApplication
import com.jalderex.madmetrics.model.common.UserData
import com.jalderex.madmetrics.providers.TrackerProvider
import com.project.vivareal.analytics.Analytics
import com.project.vivareal.analytics.AnalyticsImpl
import com.project.vivareal.analytics.providers.ClickStreamProvider
import com.project.vivareal.analytics.providers.FirebaseAnalyticsProvider
import com.project.vivareal.analytics.providers.GoogleAnalyticsProvider

fun createAnalytics(
    madMetrics: MadMetrics,
    userId: String?,
    anonymousId: String
): Analytics = AnalyticsImpl(userId, anonymousId, madMetrics)

fun createMadMetrics(
    mainProvider: TrackerProvider,
    thirdPartyProviders: List<TrackerProvider>,
    userId: String?,
    anonymousId: String
): MadMetrics = MadMetrics(
    UserData(userId, anonymousId),
    EventApplication.VIVAREAL,
    mainProvider,
    thirdPartyProviders
)

fun createClickStreamProvider(
    context: Context,
    version: String
): TrackerProvider = ClickStreamProvider(context, version)

fun createThirdPartyProviders(
    context: Context
): List<TrackerProvider> = listOf<TrackerProvider>(
    GoogleAnalyticsProvider(context = context),
    FirebaseAnalyticsProvider(context = context)
)
