package com.project.vivareal.chat.data

import retrofit.http.GET
import retrofit.http.Header

/**
 * The chat API, which trades the user's session for a token of the chat's document store.
 */
interface ChatDataSource {
    @GET("/v1/chat/token")
    fun getToken(@Header("Authorization") authorization: String): ChatToken

    class ChatToken(val token: String)
}
