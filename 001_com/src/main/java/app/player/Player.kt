/*
 * Declares the playback engine contract. A player is set up with initialize and a data source tied
 * to a PlayerProvider, and is then controlled through prepare, play, pause, seek, reset and
 * release. Getters report state, duration, position, index, volume and buffering. The nested
 * listener interfaces receive playback events and state changes.
 */
package app.player

import android.content.Context
import android.view.Surface
import androidx.annotation.IntRange

/**
 * Player 接口
 */
interface Player {

    fun initialize(context: Context)

    fun prepare()

    fun setDataSource(url: String, headers: HashMap<String?, String?>?, playerProvider: PlayerProvider)

    fun setMuted(muted: Boolean)

    fun play()

    fun pause()

    fun reset()

    fun release()

    fun addListener(listener: PlayerEventListener)

    fun setSurface(surface: Surface)

    fun addStateListener(listener: PlayerStateListener)

    fun getState(): Int

    fun getDuration(): Long

    fun getCurrentIndex(): Int

    fun getCurrentPosition(): Long

    fun getVolume(): Float

    fun getBufferPercentage(): Int

    fun seekTo(position: Long)

    /**
     * Player 基础事件监听器
     */
    interface PlayerEventListener {

        fun onStart()

        fun onPause()

        fun onRelease()

        fun onResume()

        // The IntRange annotation limits rotateDegree to 0 through 359.
        fun onRotationChanged(@IntRange(from = 0L, to = 359L) rotateDegree: Int)

        fun onCompletion()

        fun onProgress(progress: Long, percentage: Int, total: Long)

        fun onVideoSizeChanged(width: Int, height: Int)

        fun onError(errorCode: Int, errorMsg: String)
    }

    /**
     * Finer-grained lifecycle callbacks. PlayerStateAdapter gives empty bodies for all of them
     * except onStateChanged.
     */
    interface PlayerStateListener {

        fun onCreate()

        fun onReady()

        fun onPlaying()

        fun onStopped()

        fun onPaused()

        fun onCompleted()

        fun onStateChanged(state: Int)

        fun onBuffering()
    }
}
