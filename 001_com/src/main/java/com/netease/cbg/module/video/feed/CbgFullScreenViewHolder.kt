package com.netease.cbg.module.video.feed

import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.netease.cbg.module.video.modules.CbgMediaView2

/**
 * Full-screen play of a feed video: the media view moves from its row into a black layer over the
 * activity's decor view (landscape when asked), with the play time and an exit button; a tap on
 * the video plays or pauses it. Exit (button or [hide]) puts the media view back where it was and
 * tells the listener.
 */
class CbgFullScreenViewHolder(private val activity: Activity, private val decorView: FrameLayout) {
    interface Listener {
        fun onExit()
    }

    /** The listener of a full screen opened from a row's own button. */
    interface ExitListener : Listener

    private val layer = FrameLayout(activity).apply {
        setBackgroundColor(Color.BLACK)
        isClickable = true
    }
    private val timeView = TextView(activity).apply { setTextColor(Color.WHITE) }
    private val exitView = TextView(activity).apply {
        setTextColor(Color.WHITE)
        text = "退出全屏"
        setPadding(24, 24, 24, 24)
    }
    private var mediaView: CbgMediaView2? = null
    private var mediaParent: ViewGroup? = null
    private var mediaIndex = 0
    private var mediaParams: ViewGroup.LayoutParams? = null
    private var listener: Listener? = null
    private var orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    private var playing = false

    init {
        layer.addView(exitView, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.START))
        layer.addView(timeView, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL).apply { bottomMargin = 48 })
        exitView.setOnClickListener { hide() }
    }

    fun isShowing(): Boolean = layer.parent != null

    fun show(mediaView: CbgMediaView2?, item: VideoItem, listener: Listener, isLandscape: Boolean) {
        if (isShowing()) return
        this.listener = listener
        this.mediaView = mediaView
        mediaView?.let { view ->
            val parent = view.parent as? ViewGroup
            mediaParent = parent
            mediaIndex = parent?.indexOfChild(view) ?: 0
            mediaParams = view.layoutParams
            parent?.removeView(view)
            layer.addView(view, 0, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER))
            view.setOnClickListener {
                val player = view.mediaViewBridge ?: return@setOnClickListener
                if (playing) player.pause() else player.play()
            }
        }
        decorView.addView(layer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        orientation = activity.requestedOrientation
        if (isLandscape) activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }

    fun hide() {
        if (!isShowing()) return
        mediaView?.let { view ->
            view.setOnClickListener(null)
            layer.removeView(view)
            mediaParent?.addView(view, mediaIndex.coerceAtMost(mediaParent?.childCount ?: 0), mediaParams)
        }
        decorView.removeView(layer)
        activity.requestedOrientation = orientation
        mediaView = null
        mediaParent = null
        listener?.onExit()
    }

    /** The player's state (as VideoFeedItemViewHolder.onPlayStateChanged gets it; 4 is playing). */
    fun onPlayStateChange(state: Int) {
        playing = state == 4
    }

    fun updateProgress(position: Long, duration: Long) {
        timeView.text = "${format(position)} / ${format(duration)}"
    }

    private fun format(ms: Long): String {
        val seconds = ms / 1000
        return String.format("%02d:%02d", seconds / 60, seconds % 60)
    }
}
