/*
 * Declares one call that delivers the discover recommendation lists for latLgn and a user
 * identifier as an RxJava Single.
 */
package com.project.vivareal.recommendations.domain.repository

import com.project.vivareal.recommendations.domain.entity.DiscoverRecommendation
import io.reactivex.Single

interface DiscoverRepository {
    fun getDiscoverLists(latLgn: List<Double>, userIdentifier: String): Single<List<DiscoverRecommendation>>
}
