/*
 * A campaign, with its stamp and the URLs of its images.
 */
package com.jalderex.core.domain.entity.listing

data class Campaign(
    val id: String,
    val active: Boolean,
    val name: String,
    val stamp: String,
    val imagesUrl: List<String>
)
