package com.project.vivareal.core.common

import android.content.Context
import com.google.gson.Gson
import com.project.vivareal.core.R
import com.project.vivareal.pojos.PublicTransport

/**
 * Reads the data files that ship with the app.
 */
object FileReader {

    /** The public-transport stops of res/raw/public_transports.json. */
    fun getPublicTransports(context: Context): List<PublicTransport> =
        context.resources.openRawResource(R.raw.public_transports).reader().use {
            Gson().fromJson(it, Array<PublicTransport>::class.java).toList()
        }
}
