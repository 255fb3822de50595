/*
 * Returns every value a URI string gives one query parameter, in order.
 */
package com.project.vivareal.core.common

import android.net.Uri

class UriHandler {
    fun getQueryParameters(uri: String, key: String): List<String> = Uri.parse(uri).getQueryParameters(key)
}
