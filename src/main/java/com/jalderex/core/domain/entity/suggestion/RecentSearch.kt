/*
 * Wraps a single filter Suggestion as one recent search entry.
 */
package com.jalderex.core.domain.entity.suggestion

import com.jalderex.core.domain.entity.filters.Suggestion

data class RecentSearch(
    val actual: Suggestion
)
