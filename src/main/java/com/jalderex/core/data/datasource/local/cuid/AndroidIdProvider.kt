/*
 * Supplies the Android id that Cuid hashes into its fingerprint block.
 */
package com.jalderex.core.data.datasource.local.cuid

interface AndroidIdProvider {
    fun getAndroidId(): String
}
