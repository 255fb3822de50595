package com.project.vivareal.core.ext

import android.content.Context
import android.net.Uri
import android.text.Html
import android.text.Spanned
import androidx.browser.customtabs.CustomTabsIntent

/**
 * The text of an HTML fragment, without its tags: "<b>Casa</b> ampla" gives "Casa ampla". Null
 * gives "".
 */
fun String?.fromHtml(): String = fromHtmlToSpanned()?.toString() ?: ""

fun String?.fromHtmlToSpanned(): Spanned? = this?.let { Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY) }

/**
 * Opens this address in a custom tab of the browser.
 */
fun String.launchInCustomTab(context: Context) {
    CustomTabsIntent.Builder().build().launchUrl(context, Uri.parse(this))
}
