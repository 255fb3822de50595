/*
 * Gives AnalyticsModule's default createModule a concrete class to call it on.
 */
package com.project.vivareal.analytics.di

class AnalyticsModuleImpl :
    AnalyticsModule
