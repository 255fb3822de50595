package com.jalderex.scheduler.data.model

/**
 * The advertiser of the appointment's listing.
 */
internal data class Account(val name: String)
