/*
 * Builds the property code label by inserting the code into a string resource through the given
 * Context.
 */
package com.project.vivareal.core.ui.viewModels

import android.content.Context

import com.project.vivareal.core.R

class LDPResourceProviderImpl(val context: Context) : LDPResourceProvider {
    override fun propertyCodeLabel(code: String): String {
        return context.getString(R.string.property_code, code)
    }
}
