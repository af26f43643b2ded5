/*
 * Callers use this interface to drive a player. It repeats Player's playback and query methods,
 * but setDataSource takes only a URL. It also adds stop and manages listeners through add, remove,
 * one-shot and set variants.
 */
package app.player

import android.view.Surface

/**
 * 播放器视频控制器
 */
interface PlayerController {

    fun setMuted(muted: Boolean)

    fun setSurface(surface: Surface)

    fun addListener(listener: Player.PlayerEventListener)

    fun addOnceListener(listener: Player.PlayerEventListener)

    fun removeListener(listener: Player.PlayerEventListener?)

    fun removeStateListener(listener: Player.PlayerStateListener?)

    fun addStateListener(listener: Player.PlayerStateListener)

    fun setStateListener(listener: Player.PlayerStateListener)

    fun setDataSource(url: String)

    fun prepare()

    fun play()

    fun pause()

    fun stop()

    fun reset()

    fun release()

    fun seekTo(position: Long)

    fun getCurrentPosition(): Long

    fun getDuration(): Long

    fun getState(): Int

    fun getCurrentIndex(): Int

    fun getBufferPercentage(): Int
}
