/*
 * Wraps an ExoPlayer, turning its callbacks into the app's state numbers 0 to 6. applyState stores
 * each one in playbackState and reports it to one PlayerStateListener, while events go to one
 * PlayerEventListener. initialize must build the player first. setDataSource passes the URL and a
 * config from settings to a PlayerProvider together with this wrapper, and play needs a source
 * from setMediaSource. onPlaybackStateChanged and onPlayerStateChanged both route through
 * applyState, and state 4 runs a main-thread progress ticker every 300 ms.
 */
package app.media.exo

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Surface
import app.player.DataSourceConfig
import app.player.Player.PlayerEventListener
import app.player.Player.PlayerStateListener
import app.player.PlayerProvider
import app.player.PlayerSource
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.LoadControl
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.RenderersFactory
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.util.Clock
import com.google.android.exoplayer2.util.EventLogger
import com.google.android.exoplayer2.video.VideoSize
import java.util.HashMap

class ExoPlayerWrapper : ExoPlayerApi {

    /**
     * Last raw ExoPlayer state seen, so a repeated callback with the same value is ignored.
     */
    private var lastState = Player.STATE_IDLE
    private var playWhenReady = false
    /**
     * Wrapper state 0 to 6, changed only by applyState and returned by getState.
     */
    private var playbackState = 0

    private var player: ExoPlayer? = null
    private var trackSelector: RenderersFactory? = null
    private var loadControl: LoadControl? = null
    private var bandwidthMeter: TrackSelector? = null
    private var mediaSource: MediaSource? = null
    private var surface: Surface? = null

    private var videoHeight = 0
    private var videoWidth = 0

    private var callback: PlayerStateListener? = null
    private var eventListener: PlayerEventListener? = null

    /**
     * Request headers kept between setDataSource calls; a null argument leaves the previous ones
     * in place.
     */
    private val headers = HashMap<String?, String?>()
    private var settings = PlayerSource()


    /**
     * Posts to the main looper, so the ticker and its onProgress calls run on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Sends position, buffered percentage and duration while in state 4, with buffering above 94
     * rounded up (95 gives 100, 94 stays 94). It then reposts itself after 300 ms as long as
     * progressRunning is set.
     */
    private var progressTicker: Runnable = object : Runnable {
        override fun run() {
            if (player != null && playbackState == 4) {

                val dur = player?.currentPosition ?: 0L
                val total = player?.duration ?: 0L
                val percent = player?.bufferedPercentage ?: 0
                val progress = if(percent > 94) {100} else {percent}

                eventListener?.onProgress(dur, progress, total)

            }
            if (progressRunning) {
                handler.postDelayed(this, 300L)
            }
        }
    }

    private var progressRunning = false
    private var ended = false

    // Progress is only reported while in state 4 (ready and playing)
    private fun applyState(state: Int)
    {
        // Each known value fires its own callback, then onStateChanged with the same number. A
        // value outside 0 to 6 changes nothing but still reruns the ticker check below. Entering 1
        // clears ended and entering 4 sets it.
        when(state) {
            0 -> {
                callback?.onCreate()
                callback?.onStateChanged(0)
                playbackState = 0
            }
            1 -> {
                callback?.onCompleted()
                callback?.onStateChanged(1)
                playbackState = 1
                ended = false
            }
            2 -> {
                callback?.onPaused()
                callback?.onStateChanged(2)
                playbackState = 2
            }
            3 -> {
                callback?.onReady()
                callback?.onStateChanged(3)
                playbackState = 3
            }
            4 -> {
                callback?.onStopped()
                callback?.onStateChanged(4)
                playbackState = 4
                ended = true
            }
            5 -> {
                callback?.onBuffering()
                callback?.onStateChanged(5)
                playbackState = 5
            }
            6 -> {
                callback?.onPlaying()
                callback?.onStateChanged(6)
                playbackState = 6
            }
        }
        // Removing pending runs before posting keeps a single ticker loop if state 4 is applied
        // while already active.
        if (playbackState == 4) {
            handler.removeCallbacks(progressTicker)
            handler.post(progressTicker)
            progressRunning = true
         }
        else {
            progressRunning = false
            handler.removeCallbacks(progressTicker)
        }
    }


    fun setMediaSource(mediaSource: MediaSource) {
        this.mediaSource = mediaSource
    }

    /**
     * Stored in settings.isPreload so the next prepare reapplies it; true repeats the whole
     * playlist.
     */
    fun setRepeat(repeat: Boolean) {
        settings.isPreload = repeat
        player?.repeatMode = (if(repeat) { Player.REPEAT_MODE_ALL } else { Player.REPEAT_MODE_OFF })
    }

    override fun getBufferPercentage(): Int {
        return player?.bufferedPercentage ?: 0
    }

    /**
     * STATE_BUFFERING maps to 2, STATE_READY to 3 and then 4 or 5, and STATE_ENDED to 6;
     * STATE_IDLE only updates lastState. Without a state listener nothing is applied, yet
     * lastState still advances.
     */
    override fun onPlaybackStateChanged(state: Int) {
        if (state == lastState) return

        if (callback != null) {
            when (state) {
                Player.STATE_BUFFERING -> {
                    eventListener?.onRelease()
                    applyState(2)
                }
                Player.STATE_READY -> {
                    eventListener?.onCompletion()
                    applyState(3)

                    // Entering 4 sets ended and only prepare clears it. So onStart fires on the
                    // first READY after a prepare while playing, not on later READY states such as
                    // after rebuffering.
                    if (playbackState == 1 || playbackState == 3) {
                        if (playWhenReady && !ended) {
                            eventListener?.onStart()
                        }
                    }

                    if (playWhenReady)
                        applyState(4)
                    else
                        applyState(5)
                }
                Player.STATE_ENDED -> {
                    applyState(6)
                }
            }
        }
        lastState = state
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        videoHeight = videoSize.height
        // Width is scaled by the pixel aspect ratio, for example 720 at 1.5 gives 1080, yet the
        // listener gets the unscaled width.
        videoWidth = (videoSize.width * videoSize.pixelWidthHeightRatio).toInt()

        eventListener?.onVideoSizeChanged(videoSize.width, videoHeight)
        eventListener?.onRotationChanged(videoSize.unappliedRotationDegrees)
    }

    override fun getCurrentIndex(): Int {
        return playbackState
    }

    override fun getCurrentPosition(): Long {
        return player?.currentPosition ?: 0L
    }

    /**
     * Reacts only when playWhenReady flips: from 5 to 4 with onResume when it turns true, or from
     * 4 to 5 with onPause when it turns false. In other states the flag is only recorded for the
     * next READY.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        super.onPlayerStateChanged(playWhenReady, playbackState)
        if (playWhenReady != this.playWhenReady) {

            this.playWhenReady = playWhenReady

            if (playWhenReady && this.playbackState == 5) {
                eventListener?.onResume()
                applyState(4)
            }
            else if(!playWhenReady && this.playbackState == 4){
                eventListener?.onPause()
                applyState(5)
            }
        }
    }

    override fun getVolume(): Float {
        return player?.volume ?: 0f
    }

    override fun addStateListener(listener: PlayerStateListener) {
        callback = listener
    }

    override fun pause() {
        player?.playWhenReady = false
    }

    override fun addListener(listener: PlayerEventListener) {
        eventListener = listener
    }

    override fun reset() {
     player?.playWhenReady = true
    }

    override fun getState(): Int {
        return playbackState
    }

    override fun onPlayerError(error: PlaybackException) {
        eventListener?.onError(error.errorCode, error.errorCodeName)
    }

    override fun getDuration(): Long {
        return player?.duration ?: 0L
    }

    override fun seekTo(position: Long) {
        player?.seekTo(position)
    }

    /**
     * The provider gets this wrapper, the url argument and a new config whose flags, file and URL
     * come from settings, plus the stored headers.
     */
    override fun setDataSource(
        url: String,
        headers: HashMap<String?, String?>?,
        provider: PlayerProvider)
    {
        if (headers != null) {
            this.headers.clear()
            this.headers.putAll(headers)
        }
        val config =  DataSourceConfig()
        config.isCacheEnabled = settings.isCacheEnabled
        config.isEnabled = settings.isEnabled
        config.isPreload = settings.isPreload
        config.file = settings.file
        config.url = settings.url
        config.headers = this.headers
        provider.createPlayer(this, url, config)
    }

    override fun setMuted(muted: Boolean) {
        if (muted)
            player?.volume = 0f
        else
            player?.volume = 1f
    }

    override fun setSurface(surface: Surface) {
        this.surface = surface
        player?.setVideoSurface(surface)
    }

    /**
     * Until this runs, player is null and every player?. call in the class does nothing.
     */
    override fun initialize(context: Context) {
        val ctx = context.applicationContext

        trackSelector = trackSelector ?: DefaultRenderersFactory(ctx)
        bandwidthMeter = bandwidthMeter ?: DefaultTrackSelector(ctx)
        loadControl = loadControl ?: PlayerConfig()

        // Any earlier player is detached and released before a new one is built, so repeated calls
        // don't leave the old one running.
        player?.removeListener(this)
        player?.release()

        player = ExoPlayer
            .Builder(ctx,
                trackSelector!!,
                DefaultMediaSourceFactory(ctx),
                bandwidthMeter!!,
                loadControl!!,
                DefaultBandwidthMeter.getSingletonInstance(ctx),
                DefaultAnalyticsCollector(Clock.DEFAULT))
                .build()

        // The default DefaultTrackSelector is a MappingTrackSelector, so in that case an event
        // logger and this wrapper are added as analytics listeners.
        if (bandwidthMeter is MappingTrackSelector) {
            player?.addAnalyticsListener(EventLogger("cbg-exoplayer"))
            player?.addAnalyticsListener(this)
        }

        player?.addListener(this)
        // With playWhenReady set, the first READY after prepare leads to state 4 and playback
        // starts by itself.
        player?.playWhenReady = true
    }

    override fun play() {
        if(mediaSource != null)
        {
            prepare()
            player?.play()
        }
    }

    override fun prepare()
    {
        val mediaSource = this.mediaSource ?: return

        videoHeight = 0
        videoWidth = 0

        applyState(1)

        // Playback parameters, repeat mode and surface are applied again here, since initialize
        // may have built a new player without them.
        val params = settings.player
        if (params != null) {
            player?.playbackParameters = params
        }

        setRepeat(settings.isPreload)

        if (surface != null) {
            player?.setVideoSurface(surface!!)
        }

        player?.setMediaSource(mediaSource)
        player?.prepare()
    }

    /**
     * The ticker is stopped first, so no queued run reports progress after the listeners are
     * dropped. The source and surface are cleared, so setMediaSource is needed before play works
     * again.
     */
    override fun release() {
        progressRunning = false
        handler.removeCallbacks(progressTicker)
        player?.removeListener(this)
        player?.release()

        eventListener = null
        callback = null

        mediaSource = null
        surface = null
    }

}
