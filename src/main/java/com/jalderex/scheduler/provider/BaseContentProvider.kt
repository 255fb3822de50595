package com.jalderex.scheduler.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.net.Uri

/**
 * Base ContentProvider with empty default operations that checks its authority against the manifest.
 *
 * @property authority The authority used in this content provider.
 */
internal abstract class BaseContentProvider(val authority: String) : ContentProvider() {

    /**
     * Throws when ProviderInfo is null, or when the manifest authority is not
     * "<packageName>.<authority>", e.g. "com.app.files" for authority "files". The check is
     * skipped when context is null.
     */
    override fun attachInfo(context: Context?, info: ProviderInfo?) {
        info?.let {
            // Validate the provider's authority
            if (context != null && "${context.packageName}.$authority" != it.authority) {
                throw IllegalStateException("Incorrect provider authority in manifest.")
            }
        } ?: throw NullPointerException("$authority: ProviderInfo cannot be null.")

        // Call super AFTER the authority validation above
        super.attachInfo(context, info)
    }

    /**
     * Returning true reports a successful start. The other operations return null or 0, so
     * subclasses override only what they use.
     */
    override fun onCreate(): Boolean {
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int = 0

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun getType(uri: Uri): String? = null
}
