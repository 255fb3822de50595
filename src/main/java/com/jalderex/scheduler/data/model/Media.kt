/*
 * A media item identified only by its URL string.
 */
package com.jalderex.scheduler.data.model

internal data class Media(var url: String)
