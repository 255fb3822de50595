package com.jalderex.videoplayer

import android.content.Context
import android.content.Intent
import com.jalderex.videoplayer.domain.VideoPlayerListener

/**
 * Plays YouTube videos full screen in [YoutubePlayerActivity] and hands its events to [listener].
 */
object VideoPlayer {

    private val VIDEO_ID = Regex("(?:v=|youtu\\.be/|embed/|shorts/)([\\w-]+)")

    var listener: VideoPlayerListener = object : VideoPlayerListener {}

    fun play(context: Context, videoUrl: String, apiKey: String, listener: VideoPlayerListener) {
        this.listener = listener
        context.startActivity(
            Intent(context, YoutubePlayerActivity::class.java)
                .putExtra(YoutubePlayerActivity.EXTRA_VIDEO_URL, videoUrl)
                .putExtra(YoutubePlayerActivity.GOOGLE_YOUTUBE_API_KEY, apiKey)
        )
    }

    /**
     * The id in a watch, short, embed or youtu.be address; any other text is taken as the id.
     */
    fun extractVideoId(videoUrl: String): String =
        VIDEO_ID.find(videoUrl)?.groupValues?.get(1) ?: videoUrl

    fun getYoutubeThumbnailUrl(videoUrl: String): String =
        "https://img.youtube.com/vi/${extractVideoId(videoUrl)}/hqdefault.jpg"
}
