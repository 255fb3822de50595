package com.jalderex.core.domain.repository

import android.content.Intent
import androidx.fragment.app.Fragment
import com.jalderex.core.domain.entity.social.SocialProfile
import io.reactivex.subjects.PublishSubject

interface SocialRepository {
    /**
     * Starts the provider's sign-in from fragment; the profile arrives on the returned subject once
     * the host forwards its result to onActivityResult.
     */
    fun login(
        fragment: Fragment,
        permissions: List<String>?,
        optionalParams: Map<String, String>?
    ): PublishSubject<SocialProfile>

    fun logout()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
