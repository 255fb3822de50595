/*
 * Hosts a YouTube player fragment driven by intent extras, and forwards player lifecycle and
 * playback events to VideoPlayer.listener. onCreate reads the required URL and API key and starts
 * fragment initialization, and onStart attaches the fragment. onInitializationSuccess stores the
 * player and registers this activity as its state and fullscreen listener. The orientation mode
 * then links rotation, fullscreen and the requested screen orientation. onConfigurationChanged,
 * onFullscreen and onBackPressed all use the stored player and the isFullScreen flag.
 */
package com.jalderex.videoplayer

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatCallback
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible

import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayer.OnFullscreenListener
import com.google.android.youtube.player.YouTubePlayer.OnInitializedListener
import com.google.android.youtube.player.YouTubePlayer.PlayerStateChangeListener
import com.google.android.youtube.player.YouTubePlayerSupportFragment
import com.jalderex.videoplayer.Orientation.AUTO
import com.jalderex.videoplayer.Orientation.AUTO_START_WITH_LANDSCAPE
import com.jalderex.videoplayer.Orientation.ONLY_LANDSCAPE
import com.jalderex.videoplayer.Orientation.ONLY_PORTRAIT
import com.jalderex.videoplayer.domain.DomainMapper

class YoutubePlayerActivity :
    AppCompatActivity(),
    AppCompatCallback,
    OnInitializedListener,
    OnFullscreenListener,
    PlayerStateChangeListener,
    DialogInterface.OnDismissListener {

    /**
     * Decides how rotation and fullscreen are linked: the AUTO modes let each drive the other, and
     * the ONLY modes lock requestedOrientation.
     */
    private var orientation: Orientation = AUTO

    private var showAudioUi: Boolean = false
    private var handleError: Boolean = false
    /**
     * Mirrors the player's last reported fullscreen state; it is set only in onFullscreen and read
     * by onBackPressed.
     */
    private var isFullScreen: Boolean = false

    private var playerStyle = YouTubePlayer.PlayerStyle.MINIMAL

    private lateinit var videoUrl: String
    private lateinit var apiKey: String

    private lateinit var youTubePlayerFragment: YouTubePlayerSupportFragment
    /**
     * Null until initialization succeeds, so every use outside that callback goes through a safe
     * call.
     */
    private var player: YouTubePlayer? = null
    /**
     * Transition resources; 0 means not supplied, and onBackPressed applies them only when both
     * are nonzero.
     */
    private var animEnter: Int = 0
    private var animExit: Int = 0

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        intent?.apply {
            // error throws IllegalStateException, so a missing URL or API key stops creation with
            // that message.
            videoUrl = getStringExtra(EXTRA_VIDEO_URL)
                ?: error(getString(R.string.video_error_message))
            apiKey = getStringExtra(GOOGLE_YOUTUBE_API_KEY)
                ?: error(getString(R.string.api_error_message))
            // Boolean extras default to true and animation ids default to 0 when absent.
            showAudioUi = getBooleanExtra(EXTRA_SHOW_AUDIO_UI, true)
            handleError = getBooleanExtra(EXTRA_HANDLE_ERROR, true)
            animEnter = getIntExtra(EXTRA_ANIM_ENTER, 0)
            animExit = getIntExtra(EXTRA_ANIM_EXIT, 0)
        }

        setContentView(R.layout.activity_youtube_player)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.apply {
            setTitle("")
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }
        // The player reports back to this activity through onInitializationSuccess or
        // onInitializationFailure.
        youTubePlayerFragment = YouTubePlayerSupportFragment().apply {
            initialize(apiKey, this@YoutubePlayerActivity)
        }
    }

    override fun onStart() {
        super.onStart()
        // replace runs on every start, reattaching the same fragment instance to the container.
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.youtube_container, youTubePlayerFragment)
        }.commit()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (orientation) {
            // Before the player exists nothing happens. Rotating to landscape enters fullscreen
            // and rotating to portrait leaves it, while other orientation values change nothing.
            AUTO_START_WITH_LANDSCAPE, AUTO -> player?.let {
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    it.setFullscreen(true)
                }
                if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    it.setFullscreen(false)
                }
            }
            else -> Unit
        }
    }

    override fun onBackPressed() {
        // Back first leaves fullscreen and keeps the activity open; only a later press, once
        // onFullscreen has cleared the flag, finishes it.
        if (isFullScreen) {
            player?.setFullscreen(false)
        } else {
            // Example: animEnter set but animExit 0 skips the override and keeps the default
            // transition.
            if (animEnter != 0 && animExit != 0) {
                overridePendingTransition(animEnter, animExit)
            }
            super.onBackPressed()
        }
    }

    override fun onAdStarted() {
        VideoPlayer.listener.onAdStarted()
    }

    override fun onWindowStartingSupportActionMode(callback: ActionMode.Callback): ActionMode? = null

    override fun onLoading() {
        VideoPlayer.listener.onLoading()
    }

    override fun onVideoEnded() {
        VideoPlayer.listener.onVideoEnded()
    }

    /**
     * Restores the toolbar when a dialog using this listener closes; showToolbar still keeps it
     * hidden in landscape.
     */
    override fun onDismiss(dialogInterface: DialogInterface) {
        showToolbar()
    }

    override fun onInitializationSuccess(provider: YouTubePlayer.Provider, player: YouTubePlayer, wasRestored: Boolean) {
        // Stored so the other callbacks and onDestroy can reach the player; the two listeners
        // route state and fullscreen changes back into this activity.
        this.player = player
        player.setPlayerStateChangeListener(this)
        player.setOnFullscreenListener(this)

        // Flag values go to setFullscreenControlFlags as raw numbers; the ONLY modes also lock
        // requestedOrientation before forcing fullscreen.
        when (orientation) {
            AUTO -> player.setFullscreenControlFlags(15)
            AUTO_START_WITH_LANDSCAPE -> {
                hideToolbar()
                player.setFullscreenControlFlags(15)
                player.setFullscreen(true)
            }
            ONLY_LANDSCAPE -> {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                player.setFullscreenControlFlags(10)
                player.setFullscreen(true)
            }
            ONLY_PORTRAIT -> {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                player.setFullscreenControlFlags(10)
                player.setFullscreen(true)
            }
        }

        // Any style other than the three listed falls back to DEFAULT.
        when (playerStyle) {
            YouTubePlayer.PlayerStyle.CHROMELESS -> player.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS)
            YouTubePlayer.PlayerStyle.MINIMAL -> player.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL)
            YouTubePlayer.PlayerStyle.DEFAULT -> player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT)
            else -> player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT)
        }

        // A restored player keeps its current video, so the id is cued only on a fresh
        // initialization; cueVideo loads it without starting playback.
        if (!wasRestored) {
            player.cueVideo(VideoPlayer.extractVideoId(videoUrl))
        }

        VideoPlayer.listener.onInitializationSuccess()
    }

    override fun onInitializationFailure(provider: YouTubePlayer.Provider, errorReason: YouTubeInitializationResult) {
        // Recoverable errors show the API's dialog under RECOVERY_DIALOG_REQUEST so that
        // onActivityResult can retry. Either way the mapped failure still reaches the listener.
        if (errorReason.isUserRecoverableError) {
            val recoveryDialog = errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST)
            recoveryDialog.show()
        } else {
            Toast.makeText(this, getString(R.string.generic_error_message), Toast.LENGTH_LONG).show()
        }
        VideoPlayer.listener.onInitializationFailure(DomainMapper.mapInitializationResult(errorReason))
    }

    override fun onError(reason: YouTubePlayer.ErrorReason) {
        VideoPlayer.listener.onError(
            DomainMapper.mapErrorReason(reason)
        )
    }

    override fun onVideoStarted() {
        VideoPlayer.listener.onVideoStarted()
    }

    override fun onFullscreen(isFullScreen: Boolean) {
        // Qualified because the parameter shadows the field.
        this@YoutubePlayerActivity.isFullScreen = isFullScreen
        when (orientation) {
            // In the AUTO modes, entering fullscreen requests LANDSCAPE_ORIENTATION and leaving it
            // requests PORTRAIT_ORIENTATION; the ONLY modes keep the orientation set at
            // initialization.
            AUTO, AUTO_START_WITH_LANDSCAPE ->
                if (isFullScreen) {
                    requestedOrientation = LANDSCAPE_ORIENTATION
                } else {
                    requestedOrientation = PORTRAIT_ORIENTATION
                }
            else -> Unit
        }
        VideoPlayer.listener.onFullScreen(isFullScreen)
    }

    override fun onLoaded(videoId: String) {
        VideoPlayer.listener.onLoaded(videoId)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Calls the superclass back handling directly, so the Up button skips the fullscreen
            // check and transition override in this class's onBackPressed.
            android.R.id.home -> {
                super.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Retries initialization for any result code of the recovery request.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            youTubePlayerFragment.initialize(apiKey, this)
        }
    }

    private fun hideToolbar() {
        findViewById<Toolbar>(R.id.toolbar)?.isVisible = false
    }

    private fun showToolbar() {
        // The toolbar stays hidden while in landscape.
        if (resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            findViewById<Toolbar>(R.id.toolbar)?.isVisible = true
        }
    }

    override fun onDestroy() {
        // Releases the player before the superclass teardown; nothing happens if initialization
        // never succeeded.
        player?.release()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_SHOW_AUDIO_UI = "showAudioUi"
        private const val EXTRA_HANDLE_ERROR = "handleError"
        private const val EXTRA_ANIM_ENTER = "animEnter"
        private const val EXTRA_ANIM_EXIT = "animExit"
        private const val RECOVERY_DIALOG_REQUEST = 1
        private const val LANDSCAPE_ORIENTATION = 6
        private const val PORTRAIT_ORIENTATION = 7

        /**
         * Public keys that callers use to put the required URL and API key into the launching
         * intent.
         */
        const val EXTRA_VIDEO_URL = "videoUrl"
        const val GOOGLE_YOUTUBE_API_KEY = "googleYoutubeApiKey"
    }
}
