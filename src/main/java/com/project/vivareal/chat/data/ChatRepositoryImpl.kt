package com.project.vivareal.chat.data

import com.project.vivareal.chat.domain.repository.ChatRepository
import io.reactivex.Single

class ChatRepositoryImpl(private val dataSource: ChatDataSource) : ChatRepository {

    /**
     * uid is the user's access token; the request runs when the Single is subscribed.
     */
    override fun getToken(uid: String): Single<String> =
        Single.fromCallable { dataSource.getToken("Bearer $uid").token }
}
