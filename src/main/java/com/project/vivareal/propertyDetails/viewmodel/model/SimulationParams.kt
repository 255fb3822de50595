/*
 * Holds simulation inputs: an installment count plus float interest rate and mortgage.
 */
package com.project.vivareal.propertyDetails.viewmodel.model

data class SimulationParams(
    val installments: Int,
    val interestRate: Float,
    val mortgage: Float
)
