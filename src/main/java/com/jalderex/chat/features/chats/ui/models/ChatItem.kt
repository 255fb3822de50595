/*
 * Flattens a hub into what a list row and the messages screen need; being Parcelable, it can be
 * put in a Bundle or Intent. from takes the hub's first listing and reads the names, role and
 * unread count from the side of uid.
 */
package com.jalderex.chat.features.chats.ui.models

import android.os.Parcelable
import com.jalderex.chat.data.models.Info
import com.jalderex.chat.data.models.Role
import kotlinx.android.parcel.Parcelize
import java.text.NumberFormat
import java.util.Date
import java.util.Locale

/**
 * A hub as the participant [me] sees it: the other participant is the [sender].
 */
@Parcelize
data class ChatItem(
    val id: String,
    val createdAt: Date,
    val dateTime: Date,
    val sender: String,
    val listingId: String,
    val publisherId: String,
    val leadId: String,
    val me: Role,
    val unreadMessages: String?,
    val price: String,
    val unitType: String,
    val address: String,
    val title: String,
    val imageUrl: String
) : Parcelable {

    companion object {

        /**
         * The hub [info] for the participant [uid]. No unread messages gives a null count; a price
         * the listing does not show is empty.
         */
        fun from(info: Info, uid: String): ChatItem {
            // Only the first listing entry is used; a hub without listings leaves every listing
            // field empty.
            val listing = info.listing.entries.firstOrNull()
            // Whole reais in Brazilian format, so a price of 350000 comes out like R$ 350.000;
            // showPrice false or no pricing gives null, which becomes empty.
            val price = listing?.value?.pricingInfos?.firstOrNull()?.price
                ?.takeIf { listing.value.showPrice }
                ?.let { NumberFormat.getCurrencyInstance(Locale("pt", "BR")).apply { maximumFractionDigits = 0 }.format(it) }
            // sender is any name not keyed by uid, or empty when there is none; me is PUBLISHER
            // only when uid equals publisherId. An unread count of 3 for uid gives "3", and 0
            // gives null. The address joins its non-empty parts with commas.
            return ChatItem(
                id = info.documentId,
                createdAt = info.createdAt,
                dateTime = info.updatedAt,
                sender = info.names.filterKeys { it != uid }.values.firstOrNull() ?: "",
                listingId = listing?.key ?: "",
                publisherId = info.publisherId,
                leadId = info.leadId,
                me = if (uid == info.publisherId) Role.PUBLISHER else Role.CONSUMER,
                unreadMessages = info.unread[uid]?.takeIf { it > 0 }?.toString(),
                price = price ?: "",
                unitType = listing?.value?.unitTypes ?: "",
                address = listing?.value?.address?.run { listOf(street, neighborhood, city).filter { it.isNotEmpty() }.joinToString(", ") } ?: "",
                title = listing?.value?.title ?: "",
                imageUrl = listing?.value?.images?.firstOrNull() ?: ""
            )
        }
    }
}
