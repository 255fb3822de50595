/*
 * Holds ddd and number as Long, so leading zeros are dropped.
 */
package com.jalderex.core.domain.entity.lead

data class Phone(val ddd: Long, val number: Long)
