/*
 * Exposes one shared VideoPlayerListener whose overrides each call the interface's own default
 * implementation, so the callbacks behave exactly as those defaults do. It can be passed wherever
 * a player listener is needed, and any single event can be changed by editing its one override.
 */
package com.project.vivareal.propertyDetails.obj

import com.jalderex.videoplayer.domain.ErrorReason
import com.jalderex.videoplayer.domain.PlayerInitializationResult
import com.jalderex.videoplayer.domain.VideoPlayerListener

val videoPlayerListener = object : VideoPlayerListener {
    override fun onError(reason: ErrorReason) {
        super.onError(reason)
    }

    override fun onAdStarted() {
        super.onAdStarted()
    }

    override fun onFullScreen(fullScreen: Boolean) {
        super.onFullScreen(fullScreen)
    }

    override fun onInitializationFailure(result: PlayerInitializationResult) {
        super.onInitializationFailure(result)
    }

    override fun onInitializationSuccess() {
        super.onInitializationSuccess()
    }

    override fun onLoaded(videoId: String) {
        super.onLoaded(videoId)
    }

    override fun onLoading() {
        super.onLoading()
    }

    override fun onVideoEnded() {
        super.onVideoEnded()
    }

    override fun onVideoStarted() {
        super.onVideoStarted()
    }
}
