/*
 * Deletes the favorite for one listing id by passing it straight to the user-interest repository
 * and returning that repository's response stream.
 */
package com.jalderex.core.domain.interactor.favorite

import com.jalderex.core.domain.repository.favorite.UserInterestRepository
import io.reactivex.Observable
import retrofit2.Response

class DeleteFavoriteInteractor(
    private val userInterestRepository: UserInterestRepository
) {
    fun execute(listingId: String): Observable<Response<Unit>> =
        userInterestRepository.deleteFavorite(listingId)
}
