/*
 * Hosts one ExoMediaView child and passes VideoView calls and a PlayerController bridge through to
 * it. setMediaType, setVideoSize and setAspectRatioType rebuild the child, and init builds one
 * only when the styled mediaType attribute is set. Until a child exists, the lateinit videoView
 * makes resize, setBridge and removeBridge throw.
 */
package com.netease.cbg.module.video.modules

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.shuyu.gsy.exoplayer.R
import app.player.PlayerController
import videoview.VideoView

class CbgMediaView2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), VideoView {
    private var mediaType = 0
    private var renderViewType = 0
    var mediaViewBridge: PlayerController? = null
    private lateinit var videoView: VideoView
    /**
     * The value -1 means no aspect ratio was chosen, so new children keep their own default.
     */
    private var aspectRatioType = -1

    /**
     * Replaces any existing child with a fresh ExoMediaView and copies in the render type and any
     * chosen aspect ratio.
     */
    private fun addVideoView(width: Int? = null, height: Int? = null) {
        if (childCount > 0) {
            removeAllViews()
        }
        val mVideoView = ExoMediaView(context, width, height)
        mVideoView.renderViewType = renderViewType
        if (aspectRatioType != -1) {
            mVideoView.setAspectRatioType(aspectRatioType)
        }
        addView(mVideoView)
        videoView = mVideoView
    }

    fun setVideoSize(width: Int, height: Int) {
        mediaType = 0
        addVideoView(width, height)
        if (width > 0 && height > 0) {
            resize(width, height)
        }
    }

    /**
     * A null argument or the current bridge is forwarded to the child and clears the field; any
     * other bridge is ignored.
     */
    override fun removeBridge(viewBridge: PlayerController?) {
        if (viewBridge == null || viewBridge == mediaViewBridge) {
            videoView.removeBridge(viewBridge)
            mediaViewBridge = null
        }
    }

    /**
     * The current bridge is detached before the child is resized.
     */
    override fun resize(width: Int, height: Int) {
        mediaViewBridge?.let {
            removeBridge(it)
        }
        videoView.resize(width, height)
    }

    fun setMediaType(mediaType: Int, videoWidth: Int = 0, videoHeight: Int = 0) {
        this.mediaType = mediaType
        addVideoView()
        if (videoWidth > 0 && videoHeight > 0) {
            resize(videoWidth, videoHeight)
        }
    }

    /**
     * The rebuild goes through setMediaType without a size, so the new child is created without
     * the earlier width and height; skipRefresh only stores the value for the next build.
     */
    fun setAspectRatioType(aspectRatioType: Int, skipRefresh: Boolean = false) {
        this.aspectRatioType = aspectRatioType
        if (!skipRefresh && mediaType != -1) {
            setMediaType(mediaType)
        }
    }

    /**
     * Passing the bridge that is already held sends it to the child again; a different bridge
     * first detaches the old one.
     */
    override fun setBridge(viewBridge: PlayerController) {
        if (viewBridge == mediaViewBridge) {
            videoView.setBridge(viewBridge)
            return
        }
        mediaViewBridge?.let {
            removeBridge(it)
        }
        videoView.setBridge(viewBridge)
        mediaViewBridge = viewBridge
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    init {
        context.theme.obtainStyledAttributes(attrs, R.styleable.CbgMediaView, defStyle, 0).apply {
            // The default -1 means no child is built here, so a caller must later use setMediaType
            // or setVideoSize.
            mediaType = getInt(0, -1)
            renderViewType = getInt(1, 0)
            if (mediaType != -1) {
                setMediaType(mediaType)
            }
        }
    }

    companion object
}
