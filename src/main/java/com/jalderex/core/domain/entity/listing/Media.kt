/*
 * Describes a media item by its status, type and URL, all non-null strings.
 */
package com.jalderex.core.domain.entity.listing

data class Media (

	val status : String,
	val type : String,
	val url : String
)
