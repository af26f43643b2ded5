package com.netease.cbg.helper.guideView

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.view.View
import android.widget.FrameLayout
import guide.GuideLayoutListener
import guide.GuidePage

/**
 * One guide page over the guided view: a mask in the page's colour with a hole cut around each
 * highlighted view, and the views placed beside them. A tap on a view of the page's dismiss ids,
 * or on the mask, ends the page; a tap on a view of its close ids ends the whole guide.
 */
@SuppressLint("ViewConstructor")
class GuidePageLayout(private val activity: Activity, val page: GuidePage) : FrameLayout(activity) {
    private var listener: GuideLayoutListener? = null
    private val holePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    private val extras = ArrayList<Pair<guide.GuideLayoutInfo, View>>()
    private var ended = false

    init {
        setWillNotDraw(false)
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        isClickable = true
        setOnClickListener { endPage() }
        for (info in page.getHighlightInfos()) {
            val view = info.createView(this)
            addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            extras.add(info to view)
        }
        for (id in page.dismissIds) {
            findViewById<View>(id)?.setOnClickListener { endPage() }
        }
        for (id in page.closeGuideIds) {
            findViewById<View>(id)?.setOnClickListener {
                ended = true
                listener?.onLayout(this)
            }
        }
    }

    fun setGuidePageLayoutListener(listener: GuideLayoutListener) {
        this.listener = listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        page.enterAnimation?.let { startAnimation(it) }
        listener?.onDetach(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The page went with its activity, not through the guide: the guide ends.
        if (!ended && activity.isFinishing) {
            listener?.onDestroy()
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        for ((info, view) in extras) {
            val rect = info.highlightConfig?.getRect(this) ?: continue
            info.layout(this, view, rect.left.toInt(), rect.top.toInt(), rect.right.toInt(), rect.bottom.toInt())
        }
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(page.maskColor)
        for (config in page.highlightedConfigs) {
            val rect = config.getRect(this) ?: continue
            when (config.shape) {
                Shape.CIRCLE -> canvas.drawCircle(rect.centerX(), rect.centerY(), config.defaultRadius, holePaint)
                Shape.ROUND_RECTANGLE -> {
                    val r = config.radiusValue.toFloat()
                    canvas.drawRoundRect(rect, r, r, holePaint)
                }
                else -> canvas.drawRect(rect, holePaint)
            }
        }
    }

    private fun endPage() {
        if (ended) return
        ended = true
        listener?.onAttach(this)
    }
}
