/*
 * A FrameLayout that fills itself with an SVGAImageView and clips all of its drawing, the child
 * included, to a rounded rectangle. setRadius changes the corner radius and forces a redraw.
 * setUrl hands the URL to the svga library along with a callback that puts the result on the image
 * view.
 */
package com.netease.cbg.rn.svga

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.RectF
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import com.facebook.react.uimanager.PixelUtil
import com.opensource.svgaplayer_opt.SVGAImageView
import com.opensource.svgaplayer_opt.a
import java.net.MalformedURLException
import java.net.URL
import zc.b_2
import zc.m_2

class CbgSVGAView(context: Context) : FrameLayout(context) {

    private val imageView: SVGAImageView
    private var radius: Float = 0f
    private val clipPath = Path()

    init {
        imageView = SVGAImageView(context)
        addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        clipPath.fillType = Path.FillType.EVEN_ODD
    }

    override fun draw(c: Canvas?) {
        if (c == null) return
        // Saving and restoring around the clip keeps it from reaching whatever the parent draws
        // after this view.
        val checkpoint = c.save()
        // The path is rebuilt on every draw so that it follows the current width and height; a
        // radius of 0 gives a plain rectangle.
        clipPath.reset()
        clipPath.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius, radius, Path.Direction.CW)
        c.clipPath(clipPath)
        super.draw(c)
        c.restoreToCount(checkpoint)
    }

    fun setRadius(radius: Double) {
        Log.d("CbgSVGAView", "setRadius: $radius")
        // Converts from DIP to pixels, so 8 at a density of 3 becomes 24 px.
        this.radius = PixelUtil.toPixelFromDIP(radius)
        invalidate()
    }

    fun setUrl(url: String?) {
        Log.d("CbgSVGAView", "setUrl: $url")
        // A null or empty url returns early, so any image already shown stays in place.
        if (url.isNullOrEmpty()) return
        imageView.setBackgroundColor(Color.TRANSPARENT)
        val parser = a(imageView.context)
        try {
            parser.o(URL(url), object : a.b_2 {
                override fun a(videoItem: m_2) {
                    imageView.setImageDrawable(b_2(videoItem))
                    imageView.h()
                }

                override fun onError() {
                }
            })
        } catch (ignore: MalformedURLException) {
        }
    }

}
