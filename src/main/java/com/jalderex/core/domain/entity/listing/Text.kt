/*
 * Immutable wrapper around one primary text string, which ThemeColors uses as its text field.
 */
package com.jalderex.core.domain.entity.listing

data class Text(
    val primary: String
)
