package com.project.vivareal.propertyDetails.viewmodel.data

import com.project.vivareal.propertyDetails.viewmodel.model.SimulationParams
import com.project.vivareal.propertyDetails.viewmodel.model.SimulationResponse
import retrofit.Callback
import retrofit.http.Body
import retrofit.http.POST

/**
 * The mortgage API: a loan simulation for a listing's price.
 */
interface MortgageService {
    @POST("/v1/simulations")
    fun simulate(@Body params: SimulationParams, callback: Callback<SimulationResponse>)
}
