/*
 * Reports whether a package is installed by checking that its launch intent resolves to at least
 * one default activity.
 */
package com.project.vivareal.core.external

import android.content.Intent
import android.content.pm.PackageManager

class PackageProviderImpl(private val packageManager: PackageManager) : PackageProvider {
    override fun isPackageInstalled(packageName: String): Boolean {
        val intent = packageManager?.getLaunchIntentForPackage(packageName)
        return intent?.let {
            packageManager.queryIntentActivities(
                it,
                PackageManager.MATCH_DEFAULT_ONLY
            ).isNotEmpty()
        } ?: false
    }
}
