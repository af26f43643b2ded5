/*
 * Wraps one ExoPlayerController, held in a nullable field, to drive playback for a single media
 * view. attachView creates the controller and bridges it to the view, open loads a path and plays
 * it, and release tears both down. Between release and the next attachView, every call does
 * nothing and the getters return fallback values. The start offset passed to open is kept in
 * pendingSeekPosition and applied once, right after playback starts.
 */
package video

import android.content.Context
import app.media.exo.ExoPlayerController
import app.player.PlayerController as MediaPlayerController
import app.player.Player
import com.netease.cbg.module.video.modules.CbgMediaView2

/**
 * 视频播放类
 */
class VideoPlayerController(private val context: Context) {

    /**
     * Null before attachView and after release; every method uses a null-safe call on it, so calls
     * in that window have no effect.
     */
    private var viewHelper: MediaPlayerController? = null
    private var viewAttached = false
    private var resumePending = false
    private var mediaView: CbgMediaView2? = null
    /**
     * Set by open and cleared by startPlayback after one use; 0 means no seek.
     */
    private var pendingSeekPosition = 0L


    /**
     * Before attachView there is no controller, so the listener is dropped, not queued.
     */
    fun setMediaEventListener(mediaEventListener: Player.PlayerEventListener) {
        if (viewHelper == null) return;
        viewHelper!!.addOnceListener(mediaEventListener)
    }

    fun setMediaStateListener(mediaStateListener: Player.PlayerStateListener) {
        if (viewHelper == null) return;
        viewHelper!!.setStateListener(mediaStateListener)
    }

    fun attachView(cbgMediaView: CbgMediaView2) {
        resumePending = false
        // A second attach while attached keeps the existing controller and view, and only resets
        // resumePending; only release clears viewAttached.
        if (!viewAttached) {
            val exoPlayerController = ExoPlayerController(context)
            viewHelper = exoPlayerController;
            exoPlayerController.stop()
            mediaView = cbgMediaView
            cbgMediaView.setBridge(exoPlayerController)
            viewAttached = true
        }
    }

    fun getCurrentPosition(): Long {
        return viewHelper?.getCurrentPosition() ?: -1L
    }

    fun getPlayState(): Int {
        return viewHelper?.getCurrentIndex() ?: 0
    }

    fun getDuration(): Long {
        return this.viewHelper?.getDuration() ?: -1
    }

    fun setMuted(isMuted: Boolean) {
        this.viewHelper?.setMuted(isMuted)

    }

    fun pause() {
        this.viewHelper?.pause()
    }

    fun play() {
        this.viewHelper?.play()
    }

    fun release() {
        this.viewAttached = false
        this.mediaView?.removeBridge(null)
        this.viewHelper?.release()
        this.viewHelper = null;
    }

    fun stop() {
        this.viewHelper?.reset()
    }

    fun seekTo(mSec: Long) {
        this.viewHelper?.seekTo(mSec)
    }


    private fun setDataSource(moviePath: String) {
        viewHelper?.setDataSource(moviePath)
    }

    private fun startPlayback(moviePath: String) {
        setDataSource(moviePath)
        play()
        // Example: open(path, 5000) sets the source, plays, seeks to 5000 and resets the offset to
        // 0; open(path, 0) skips the seek.
        val pendingSeek: Long = this.pendingSeekPosition
        if (pendingSeek > 0) {
            this.viewHelper?.seekTo(pendingSeek)
            this.pendingSeekPosition = 0L
        }
    }

    fun open(moviePath: String?, startAt: Long) {
        if (moviePath == null) {
            return
        }
        // A pending resume in play state 3 only restarts playback instead of reloading the source
        if (this.resumePending && this.getPlayState() == 3) {
            this.resumePending = false
            this.viewHelper?.play()
        } else {
            this.pendingSeekPosition = startAt
            this.startPlayback(moviePath)
        }
    }
}
