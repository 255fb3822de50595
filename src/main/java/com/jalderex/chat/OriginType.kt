package com.jalderex.chat

/**
 * Where a conversation was opened from.
 */
enum class OriginType { NOTIFICATION, LIST }
