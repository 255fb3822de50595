/*
 * Chat subjects, each with display text. An origin string maps to a subject, and UNKNOWN has empty
 * display text.
 */
package com.project.vivareal.core.enums

enum class ChatSubjectType(val display: String) {
	CHAT_BUTTON("CHAT BUTTON"),
	MESSAGES_PAGE("MESSAGES PAGE"),
	EMAIL("EMAIL"),
	UNKNOWN("");

	companion object {
		/**
		 * Matching is exact and case-sensitive: "NOTIFICATION" gives CHAT_BUTTON, but
		 * "notification" gives UNKNOWN.
		 */
		fun valueFromOrigin(origin: String): ChatSubjectType {
			return when (origin) {
				"NOTIFICATION" -> CHAT_BUTTON
				"LIST" -> MESSAGES_PAGE
				"EMAIL" -> EMAIL
				else -> UNKNOWN
			}
		}
	}
}
