/*
 * Holds three optional email addresses, each of which may be null.
 */
package com.jalderex.core.domain.entity.listing

data class Emails (

	val billing : String?,
	val primary : String?,
	val shipping : String?
)
