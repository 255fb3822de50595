/*
 * Maps a free-text business type to the metrics enum. "RENTAL" and "RENT" give RENTAL, and "SALE"
 * and "Venda" give SALE. Null, or any other text under this case-sensitive match, falls through to
 * NONE.
 */
package com.project.vivareal.core.ext

import com.jalderex.madmetrics.model.consumers.BusinessType
import com.project.vivareal.pojos.PropertyMetadata

fun PropertyMetadata.toBusinessType(): BusinessType {
    if (businessType != null) {
        when (businessType) {
            "RENTAL" -> return BusinessType.RENTAL
            "RENT" -> return BusinessType.RENTAL
            "SALE" -> return BusinessType.SALE
            "Venda" -> return BusinessType.SALE
            else -> {
            }
        }
    }

    return BusinessType.NONE
}
