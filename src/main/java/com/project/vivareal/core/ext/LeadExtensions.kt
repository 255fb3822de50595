package com.project.vivareal.core.ext

import com.project.vivareal.core.enums.TransactionType
import com.project.vivareal.pojos.Lead

/**
 * Sets the lead's transaction from the listing's legacy business id: "VENTA" gives "SALE",
 * "RENTA" gives "RENTAL", anything else "UNKNOWN".
 */
fun Lead.assignTransactionType(businessId: String?) {
    transactionType = TransactionType.getTransactionTypeFromLegacy(businessId)
}
