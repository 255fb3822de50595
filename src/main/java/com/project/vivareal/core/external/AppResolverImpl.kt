/*
 * Opens whatever app handles a URI by firing an ACTION_VIEW intent from the injected context.
 */
package com.project.vivareal.core.external

import android.content.Context
import android.content.Intent
import android.net.Uri

class AppResolverImpl(private val context: Context) : AppResolver {
    override fun openApp(uriString: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(uriString)
        // The new-task flag lets a non-Activity context start the activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
}
