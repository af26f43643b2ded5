/*
 * Hosts a TextureView that shows a PlayerController's video. The Surface made from the texture
 * goes to the bridge in setBridge or in onSurfaceTextureAvailable, whichever happens second, and
 * is released with the texture. resize and setAspectRatioType request layout, and onMeasure then
 * sizes the texture from the video size and the ratio type. The constructor's size allows fitting
 * before the first resize.
 */
package com.netease.cbg.module.video.modules

import android.content.Context
import android.graphics.SurfaceTexture
import android.view.Gravity
import android.view.Surface
import android.view.TextureView
import android.widget.FrameLayout
import app.player.PlayerController
import videoview.VideoView

/**
 * Shows the video of the attached player on a TextureView: the player gets the view's surface as
 * soon as both exist, and the texture is fitted to the video's size, by the aspect ratio type
 * (0 fits inside the view, 1 fills it, 2 stretches).
 */
class ExoMediaView(context: Context, private var videoWidth: Int? = null, private var videoHeight: Int? = null) :
    FrameLayout(context), VideoView, TextureView.SurfaceTextureListener {

    var renderViewType = 0
    private var aspectRatioType = 0
    private val textureView = TextureView(context)
    private var surface: Surface? = null
    private var bridge: PlayerController? = null

    init {
        textureView.surfaceTextureListener = this
        addView(textureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
    }

    fun setAspectRatioType(aspectRatioType: Int) {
        this.aspectRatioType = aspectRatioType
        requestLayout()
    }

    override fun setBridge(viewBridge: PlayerController) {
        bridge = viewBridge
        // If the surface already exists, the new player gets it at once; otherwise
        // onSurfaceTextureAvailable hands it over later.
        surface?.let { viewBridge.setSurface(it) }
    }

    override fun removeBridge(viewBridge: PlayerController?) {
        // Clears only for null or the current bridge, so a late removal by an old player does not
        // detach a newer one.
        if (viewBridge == null || viewBridge == bridge) {
            bridge = null
        }
    }

    override fun resize(width: Int, height: Int) {
        videoWidth = width
        videoHeight = height
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val vw = videoWidth ?: 0
        val vh = videoHeight ?: 0
        // Stretch fills the view exactly, ignoring the video size, so it runs before the size
        // check and works with an unknown size.
        if (aspectRatioType == 2) {
            val stretchLp = textureView.layoutParams
            stretchLp.width = LayoutParams.MATCH_PARENT
            stretchLp.height = LayoutParams.MATCH_PARENT
            textureView.measure(
                MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
            )
            return
        }
        // With no video size, or before the view has a size, the texture keeps the measurement
        // super.onMeasure gave it.
        if (vw <= 0 || vh <= 0 || measuredWidth == 0 || measuredHeight == 0) return
        val scaleW = measuredWidth.toFloat() / vw
        val scaleH = measuredHeight.toFloat() / vh
        // For a 1080x1920 view and a 1920x1080 video, scaleW is 0.5625 and scaleH about 1.778. Fit
        // (type 0 or any other value) gives 1080x607; fill gives about 3413x1920, centred and
        // overflowing the frame.
        val scale = if (aspectRatioType == 1) maxOf(scaleW, scaleH) else minOf(scaleW, scaleH)
        val lp = textureView.layoutParams
        lp.width = (vw * scale).toInt()
        // toInt truncates, e.g. 607.5 becomes 607.
        lp.height = (vh * scale).toInt()
        // Measured again with exact sizes because super.onMeasure already measured the texture
        // with its old params.
        textureView.measure(
            MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
        )
    }

    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
        // A new Surface each time the texture becomes available again after being destroyed, so
        // the bridge never keeps a released one from here.
        val newSurface = Surface(texture)
        surface = newSurface
        bridge?.setSurface(newSurface)
    }

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
        surface?.release()
        surface = null
        // Returning true lets TextureView release the SurfaceTexture itself after our Surface is
        // released.
        return true
    }

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}
}
