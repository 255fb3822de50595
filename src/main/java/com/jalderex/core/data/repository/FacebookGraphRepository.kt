package com.jalderex.core.data.repository

import com.facebook.AccessToken
import com.jalderex.core.domain.entity.social.SocialProfile

interface FacebookGraphRepository {
    /**
     * Asks the Graph API for the token owner's profile and hands it to onProfile.
     */
    fun meRequest(accessToken: AccessToken, onProfile: (SocialProfile) -> Unit)
}
