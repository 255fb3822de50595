package com.jalderex.core.domain.interactor.account

import com.facebook.Profile
import com.jalderex.core.data.datasource.local.account.AccountLocalRepository

class FacebookProfileUrlInteractor(private val localRepository: AccountLocalRepository) {
    /**
     * The picture of the signed-in Facebook profile, or null when the session is not a Facebook
     * one.
     */
    fun execute(): String? {
        if (!localRepository.isFacebookLogin) return null
        return Profile.getCurrentProfile()?.getProfilePictureUri(PICTURE_SIZE, PICTURE_SIZE)?.toString()
    }

    companion object {
        private const val PICTURE_SIZE = 200
    }
}
