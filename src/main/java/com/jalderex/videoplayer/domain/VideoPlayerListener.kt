/*
 * Callbacks for the player's events. VideoPlayer keeps one listener, which by default overrides
 * nothing and is replaced on every play call, so an implementer overrides only the events it
 * needs, such as onVideoEnded alone.
 */
package com.jalderex.videoplayer.domain

/**
 * The player's events; each does nothing unless overridden.
 */
interface VideoPlayerListener {
    fun onError(reason: ErrorReason) {}

    fun onAdStarted() {}

    fun onFullScreen(fullScreen: Boolean) {}

    fun onInitializationFailure(result: PlayerInitializationResult) {}

    fun onInitializationSuccess() {}

    fun onLoaded(videoId: String) {}

    fun onLoading() {}

    fun onVideoEnded() {}

    fun onVideoStarted() {}
}
