/*
 * Holds five simulation figures as strings rather than numbers, one field each.
 */
package com.project.vivareal.propertyDetails.viewmodel.model

data class SimulationResult(
    val financedAmount: String,
    val interestRate: String,
    val firstInstallment: String,
    val lastInstallment: String,
    val mensalIncomes: String
)
