package com.jalderex.core

/**
 * The portal a Client speaks for: value is the account client id, alias and source name it to
 * the account API, source (upper-cased) is the listings "portal" query and xDomain the x-domain
 * header.
 */
data class Portal(
    val value: String,
    val alias: String,
    val source: String,
    val xDomain: String
)
