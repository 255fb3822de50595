/*
 * Four plain constants naming chat actions, with no data or behavior.
 */
package com.project.vivareal.core.enums

enum class ChatActionType {
	LOGIN,
	CHAT_DIALOG,
	CHAT_DIALOG_EXIT,
	CHAT_DIALOG_SEND
}
