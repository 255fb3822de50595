/*
 * Immutable pair that groups a Background value with a Text value.
 */
package com.jalderex.core.domain.entity.listing

data class ThemeColors(
    val background: Background,
    val text: Text
)
