/*
 * Marks one listing as a favorite by forwarding its id to the user-interest repository and
 * returning the resulting stream.
 */
package com.jalderex.core.domain.interactor.favorite

import com.jalderex.core.domain.repository.favorite.UserInterestRepository
import io.reactivex.Observable

class FavoriteInteractor(
    private val userInterestRepository: UserInterestRepository
) {
    fun execute(listingId: String): Observable<Unit> =
        userInterestRepository.favorite(listingId)
}
