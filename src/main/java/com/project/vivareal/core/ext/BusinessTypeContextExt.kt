/*
 * Maps the analytics business context onto the metrics library's business type: RENT becomes
 * RENTAL and SALE stays SALE. The `when` has no `else`, so a new context fails to compile until it
 * is mapped here.
 */
package com.project.vivareal.core.ext

import com.jalderex.madmetrics.model.consumers.BusinessType
import com.project.vivareal.core.analytics.enums.BusinessTypeContext

fun BusinessTypeContext.toBusinessType(): BusinessType {
    return when (this) {
        BusinessTypeContext.RENT -> BusinessType.RENTAL
        BusinessTypeContext.SALE -> BusinessType.SALE
    }
}
