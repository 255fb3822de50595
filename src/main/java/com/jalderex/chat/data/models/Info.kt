package com.jalderex.chat.data.models

import java.util.Date

/**
 * A hub: the conversation between a consumer and a listing's publisher, as stored in the chat's
 * document store. [names] and [unread] are keyed by participant id; [listing] by listing id.
 */
data class Info(
    val documentId: String,
    val createdAt: Date,
    val updatedAt: Date,
    val leadId: String,
    val publisherId: String,
    val names: Map<String, String>,
    val unread: Map<String, Int>,
    val listing: Map<String, Listing>
)
