/*
 * Gson-mapped appointment from the schedule API, with its account, address, media, participants
 * and status.
 */
package com.jalderex.scheduler.data.model

import com.google.gson.annotations.SerializedName
import java.util.Date

internal data class Appointment(
    val id: String,
    val listingId: String,
    val externalId: String,
    @SerializedName("odinId")
    val publisherId: String,
    val datetime: Date,
    var account: Account,
    val pricingInfos: List<Any>,
    var address: Address,
    val medias: List<Media>,
    val participants: List<Participant>,
    val status: StatusType
)
