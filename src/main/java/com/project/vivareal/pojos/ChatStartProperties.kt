/*
 * Pairs a chat action type with an optional message that defaults to null.
 */
package com.project.vivareal.pojos

import com.project.vivareal.core.enums.ChatActionType

data class ChatStartProperties(
    val action: ChatActionType,
    val message: String? = null
)
