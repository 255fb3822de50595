/*
 * Converts an app lead into the domain lead for one listing. The listing id is parsed to a number,
 * and the transaction type is reduced to RENT or SELL. The phone string is split into its first
 * two characters and the rest, and privacy terms are always marked as accepted.
 */
package com.project.vivareal.core.ext

import com.jalderex.core.domain.entity.lead.Phone
import com.jalderex.core.domain.entity.lead.PrivacyTermsOptIn
import com.project.vivareal.pojos.Lead
import com.jalderex.core.domain.entity.lead.Lead as AlfredLead

const val ORIGIN = "VivaReal"
const val ORIGIN_TYPE = "ANDROID"
const val RENT = "RENT"
const val SELL = "SELL"

fun Lead.toAlfredLead(propertyId: String): AlfredLead {
    // Throws NumberFormatException when propertyId is not a decimal number.
    val id = propertyId.toLong()
    val originType = getTransactionType(transactionType)

    return AlfredLead(
        id,
        ORIGIN,
        ORIGIN_TYPE,
        originType,
        isMoreInfoOptIn,
        type,
        name,
        email,
        message,
        phoneNumber?.takeIf {
            // A null or empty phone gives no Phone object; any other value needs at least two
            // characters and only digits.
            it.isNotEmpty()
        }?.let {
            // Example: "11987654321" gives Phone(11, 987654321); a non-digit makes toLong throw.
            Phone(getPhoneDDD(it).toLong(), getPhoneNumber(it).toLong())
        },
        PrivacyTermsOptIn(true)
    )
}

private fun getTransactionType(transactionType: String): String {
    // Only the exact text "RENTAL" gives RENT; anything else, including "SALE", gives SELL.
    return if (transactionType == "RENTAL") RENT else SELL
}

private fun getPhoneDDD(phonenNumber: String): String {
    return phonenNumber.substring(0, 2)
}

private fun getPhoneNumber(phonenNumber: String): String {
    return phonenNumber.substring(2)
}
