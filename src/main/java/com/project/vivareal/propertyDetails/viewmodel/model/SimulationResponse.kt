/*
 * Holds a simulation's installment values as a list of floats.
 */
package com.project.vivareal.propertyDetails.viewmodel.model

data class SimulationResponse(
    val installments: List<Float>
)
