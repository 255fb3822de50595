/*
 * Provides a CUID as a string; how it is built is left to the implementation.
 */
package com.jalderex.core.domain.repository

interface CommonRepository {
    fun getCUID(): String
}
