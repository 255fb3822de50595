/*
 * Wraps the repository call with threading: subscription and the network work happen on the IO
 * scheduler, and results arrive on the Android main thread.
 */
package com.project.vivareal.recommendations.domain

import com.project.vivareal.recommendations.domain.entity.DiscoverRecommendation
import com.project.vivareal.recommendations.domain.repository.DiscoverRepository
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DiscoverInteractor(
    private val discoverRepository: DiscoverRepository
) {
    fun execute(latLgn: List<Double>, userIdentifier: String): Single<List<DiscoverRecommendation>> =
        discoverRepository.getDiscoverLists(latLgn, userIdentifier)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
}
