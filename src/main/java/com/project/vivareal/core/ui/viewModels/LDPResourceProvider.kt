package com.project.vivareal.core.ui.viewModels

/**
 * Texts of the listing detail page.
 */
interface LDPResourceProvider {
    fun propertyCodeLabel(code: String): String
}
