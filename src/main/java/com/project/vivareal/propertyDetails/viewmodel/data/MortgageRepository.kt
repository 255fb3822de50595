/*
 * Turns the callback-based Retrofit mortgage simulation into an RxJava Observable. Each
 * subscription stores its emitter in a shared field and then starts the request. `simulate` copies
 * that field before the asynchronous call, so the callback reports to the subscriber that started
 * it. A non-null body is emitted with onNext. A null body or a Retrofit failure is passed on
 * through onError.
 */
package com.project.vivareal.propertyDetails.viewmodel.data

import com.project.vivareal.propertyDetails.viewmodel.model.SimulationParams
import com.project.vivareal.propertyDetails.viewmodel.model.SimulationResponse

import io.reactivex.Observable
import io.reactivex.ObservableEmitter

import org.koin.java.KoinJavaComponent

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

class MortgageRepository {
    // Emitter of the latest subscription; each request keeps the one set when it starts
    private var emitter: ObservableEmitter<SimulationResponse>? = null

    /**
     * The service is resolved from Koin on first access, not at construction.
     */
    private val mortgageService: MortgageService by KoinJavaComponent.inject(MortgageService::class.java)

    private fun simulate(params: SimulationParams) {
        // A later subscription overwriting the field will not redirect this request's callback.
        val emitter = this.emitter
        mortgageService.simulate(params, object : Callback<SimulationResponse> {
            override fun success(installments: SimulationResponse?, response: Response?) {

                installments

                    ?.let {
                        emitter?.onNext(it)
                    }

                    ?: emitter?.onError(Throwable(response?.reason))
            }

            override fun failure(error: RetrofitError?) {
                emitter?.onError(Throwable(error))
            }
        })
    }

    fun getSimulationResult(params: SimulationParams): Observable<SimulationResponse> {
        return Observable.create<SimulationResponse>(
            {
                emitter = it
                simulate(params)
            }
        )
    }
}
