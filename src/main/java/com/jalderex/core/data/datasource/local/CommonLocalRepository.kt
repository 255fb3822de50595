/*
 * Keeps a persistent device identifier in shared preferences, creating and saving one on the first
 * read.
 */
package com.jalderex.core.data.datasource.local

import android.content.Context
import android.content.SharedPreferences
import com.jalderex.core.data.datasource.local.cuid.AndroidIdProviderImpl
import com.jalderex.core.data.datasource.local.cuid.Cuid

class CommonLocalRepository(
    private val sharedPreferences: SharedPreferences,
    private val context: Context
) {
    var cuid: String
        get() {
            return sharedPreferences.getString(PREF_CUID, null) ?: generateCUID()
        }
        set(value) {
            sharedPreferences.edit().apply {
                putString(PREF_CUID, value)
            }.apply()
        }

    /**
     * Saves through the setter, then reads back through the getter; apply() updates the in-memory
     * preferences at once, so the read finds the value and does not generate again.
     */
    private fun generateCUID(): String {
        cuid = Cuid(AndroidIdProviderImpl(context)).createCuid()
        return cuid
    }

    companion object {
        private const val PREF_CUID = "PREF_CUID"
    }
}
