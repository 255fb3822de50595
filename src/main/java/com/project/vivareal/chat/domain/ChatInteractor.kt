package com.project.vivareal.chat.domain

import com.project.vivareal.chat.domain.repository.ChatRepository
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChatInteractor(private val chatRepository: ChatRepository) {

    /**
     * The chat token for the user's access token, delivered on the main thread.
     */
    fun login(accessToken: String): Single<String> =
        chatRepository.getToken(accessToken)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
