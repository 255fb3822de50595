/*
 * Holds four optional phone numbers, each of which may be null.
 */
package com.jalderex.core.domain.entity.listing

data class Phones (

	val alternative : String?,
	val lead : String?,
	val mobile : String?,
	val primary : String?
)
