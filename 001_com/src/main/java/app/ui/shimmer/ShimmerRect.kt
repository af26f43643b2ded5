/*
 * Draws a translucent white band that sweeps horizontally across a host view and loops until
 * stopped. start reads the view's current size and builds a ValueAnimator. On every frame,
 * updateGradient builds a new horizontal LinearGradient at the animated x, sets it as the paint
 * shader and invalidates the view. The host view calls draw from its own drawing code, which fills
 * the view's bounds with that shader once the first frame has produced a gradient.
 */
package app.ui.shimmer

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * 在View上绘制闪光动画
 *
 */
class ShimmerRect(view: View) {
    private val paint = Paint()
    private val path = Path()
    private val bounds = RectF()

    private var colors = intArrayOf(0x00ffffff, 0xaaffffff.toInt(), 0xaaffffff.toInt(), 0x00ffffff)
    private var positions = floatArrayOf(0f, 0.4f, 0.5f, 1.0f)

    private val duration = 1600L
    private val repeatCount = -1

    /**
     * A negative value means unset. The first start fixes it at 40% of the width, and later starts
     * keep that value.
     */
    private var sweepWidth = -1

    private var animator: ValueAnimator? = null

    private var shimmerView: View = view

    private var radius = -1

    private var gradient: LinearGradient? = null
    private var lastValue = 0.0f

    private fun startAnimation(
        width: Int,
        height: Int,
        repeatCount: Int,
        duration: Long
    ) {
        path.moveTo(0.0f, 0.0f)
        path.lineTo(width.toFloat(), 0.0f)
        path.lineTo(width.toFloat(), height.toFloat())
        path.lineTo(0.0f, height.toFloat())
        path.close()
        if (sweepWidth < 0) {
            sweepWidth = (width * 0.4).toInt()
        }
        val sweepPixel = sweepWidth.toFloat()
        animator?.cancel()
        // Moves the band's left edge from one band-width left of the view to the right edge. For
        // example, width 200 gives a sweep of 80 and values from -80 to 200, so the band fully
        // enters and fully leaves.
        animator = ValueAnimator.ofFloat(0 - sweepPixel, width.toFloat())
            .also { alphaAnim ->
                alphaAnim.repeatCount = repeatCount
                alphaAnim.interpolator = LinearInterpolator()
                alphaAnim.duration = duration
                alphaAnim.addUpdateListener {
                    updateGradient(this, height, sweepPixel, it)
                }
                alphaAnim.start()
            }
    }

    fun stopAnimation() {
        animator?.cancel()
        animator = null
    }

    fun draw(canvas: Canvas) {
        // Before the first animation frame there is no shader, so nothing is drawn.
        if (gradient != null) {
            bounds.set(0f, 0f, shimmerView.width.toFloat(), shimmerView.height.toFloat())
            canvas.drawRect(bounds, paint)
        }
    }

    fun start() {
        startAnimation(shimmerView.width, shimmerView.height, repeatCount, duration)
    }

    companion object {
        private fun updateGradient(
            shimmer: ShimmerRect,
            height: Int,
            sweepPixel: Float,
            it: ValueAnimator
        ) {
            val xStart = (it.animatedValue as Float)
            val xEnd = xStart + sweepPixel
            val gradient = LinearGradient(
                xStart, height.toFloat(), xEnd, height.toFloat(),
                shimmer.colors, shimmer.positions, Shader.TileMode.CLAMP
            )
            shimmer.gradient = gradient
            shimmer.lastValue = xStart
            shimmer.paint.shader = gradient
            shimmer.shimmerView.invalidate()
        }
    }
}
