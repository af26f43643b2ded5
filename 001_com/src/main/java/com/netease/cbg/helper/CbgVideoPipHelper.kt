package com.netease.cbg.helper

import android.app.Activity
import android.app.PictureInPictureParams
import android.os.Build
import android.util.Rational
import com.netease.cbg.widget.CommonPlayerHelper

/**
 * Picture-in-picture for the common player: the host activity's PiP window takes the video's
 * aspect ratio (kept in the range Android accepts), and from Android 12 the activity enters PiP by
 * itself on leaving only while the video plays.
 */
class CbgVideoPipHelper(private val player: CommonPlayerHelper) {
    private var playing = false

    fun initialize() = apply()

    fun updatePlayState(playing: Boolean) {
        this.playing = playing
        apply()
    }

    fun onMuteToggled() = apply()

    private fun apply() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val activity = player.binding.root.context as? Activity ?: return
        val ratio = player.aspectRatio.takeIf { it > 0f } ?: (16f / 9f)
        val builder = PictureInPictureParams.Builder()
            .setAspectRatio(Rational((ratio.coerceIn(0.42f, 2.39f) * 1000).toInt(), 1000))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            builder.setAutoEnterEnabled(playing)
        }
        activity.setPictureInPictureParams(builder.build())
    }
}
