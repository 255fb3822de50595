/*
 * Lists transaction kinds and maps legacy business IDs onto their names.
 */
package com.project.vivareal.core.enums

enum class TransactionType {
    RENTAL,
    SALE,
    UNKNOWN;

    companion object {
        @JvmStatic
        fun getTransactionTypeFromLegacy(businessId: String?): String {
            // Returns the enum name as a String, for example "VENTA" gives "SALE", while null or
            // unmatched IDs give "UNKNOWN".
            return when (businessId) {
                "RENTA" -> RENTAL.toString()
                "VENTA" -> SALE.toString()
                else -> UNKNOWN.toString()
            }
        }
    }
}
