package com.jalderex.videoplayer.domain

import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer

/**
 * Turns the YouTube player's results into the library's own, by name.
 */
object DomainMapper {
    fun mapErrorReason(reason: YouTubePlayer.ErrorReason): ErrorReason = ErrorReason.valueOf(reason.name)

    fun mapInitializationResult(result: YouTubeInitializationResult): PlayerInitializationResult =
        PlayerInitializationResult.valueOf(result.name)
}
