/*
 * Fetches the Facebook profile behind a token through a Graph "me" request and passes it on as a
 * SocialProfile. The request runs asynchronously, so onProfile is called later from the SDK
 * callback, with the raw token copied into the profile.
 */
package com.jalderex.core.data.repository

import android.os.Bundle
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.jalderex.core.domain.entity.social.SocialProfile

class FacebookGraphRepositoryImpl : FacebookGraphRepository {

    override fun meRequest(accessToken: AccessToken, onProfile: (SocialProfile) -> Unit) {
        val request = GraphRequest.newMeRequest(accessToken) { json, _ ->
            // The token is handed on even when the profile fields did not come back.
            onProfile(SocialProfile().apply {
                // optString fills in a default, not null, for a field the answer leaves out; these
                // values are null only when json itself is null.
                email = json?.optString("email")
                firstName = json?.optString("first_name")
                lastName = json?.optString("last_name")
                this.accessToken = accessToken.token
            })
        }
        // Only these four fields are requested; the email and name fields are the ones read above.
        request.parameters = Bundle().apply { putString("fields", "id,email,first_name,last_name") }
        request.executeAsync()
    }
}
