/*
 * Holds the favorite entries that Gson reads from the JSON key "items", kept as untyped values.
 */
package com.jalderex.core.domain.entity.favorite.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FavoriteResponse(
    @SerializedName("items")
    val items: List<Any>
) : Serializable
