/*
 * Draws a diagonal translucent white band that sweeps across a host view, clipped to a rounded
 * rectangle. start captures the view's size and slant ratio and runs an endlessly repeating
 * ValueAnimator. On each frame, updateGradient sets a new slanted LinearGradient on the paint and
 * invalidates the view. The host view calls draw, which clips the canvas to the rounded bounds and
 * fills the view-sized path with the current shader.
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
class ShimmerView(view: View) {
    private val paint = Paint()
    private val path = Path()
    private val clipPath = Path()
    private val bounds = RectF()

    private var colors = intArrayOf(0x00ffffff, 0xaaffffff.toInt(), 0xaaffffff.toInt(), 0x00ffffff)
    private var positions = floatArrayOf(0f, 0.4f, 0.5f, 1.0f)

    private val duration = 1600L
    private val repeatCount = -1

    private var slantRatio = 0.45f

    private var shimmerWidth = -1

    private var animator: ValueAnimator? = null

    // 设为-1则会自动按照View的高度来圆角
    private var cornerRadius = -1

    private var shimmerView: View = view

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
        // The ratio is copied so a running animation keeps the slope it started with.
        val slantRatioCopy = slantRatio
        if (shimmerWidth < 0) {
            // An unset width defaults to a third of the view width on the first start and stays
            // fixed afterwards.
            shimmerWidth = width / 3
        }
        val width1 = shimmerWidth.toFloat()
        animator?.cancel()
        animator =
            ValueAnimator.ofFloat(0 - width1 * 2, width.toFloat() + width1 * 2)
                .also { valueAnimator ->
                    valueAnimator.repeatCount = repeatCount
                    valueAnimator.interpolator = LinearInterpolator()
                    valueAnimator.duration = duration
                    valueAnimator.addUpdateListener {
                        updateGradient(slantRatioCopy, width1, this@ShimmerView, it)
                    }
                    valueAnimator.start()
                }
    }

    fun stopAnimation() {
        animator?.cancel()
        animator = null
    }

    fun draw(canvas: Canvas) {
        clipPath.reset()
        // A negative radius is replaced by half the height on the first draw, which gives
        // pill-shaped ends, and it is kept from then on.
        if (cornerRadius < 0) {
            cornerRadius = (shimmerView.height.toFloat() / 2).toInt()
        }
        bounds.set(0f, 0f, shimmerView.width.toFloat(), shimmerView.height.toFloat())
        clipPath.addRoundRect(bounds, cornerRadius.toFloat(), cornerRadius.toFloat(), Path.Direction.CW)
        canvas.clipPath(clipPath)
        canvas.drawPath(path, paint)
    }

    fun start() {
        startAnimation(shimmerView.width, shimmerView.height, repeatCount, duration)
    }

    companion object {
        private fun updateGradient(
            slantRatio: Float,
            width: Float,
            shimmer: ShimmerView,
            it: ValueAnimator
        ) {
            val x0 = it.animatedValue as Float
            val x1 = x0 + width
            // Both endpoints lie on the line y = x * slantRatio, which tilts the band. For
            // example, x0 of 100 with ratio 0.45 runs from (100, 45) to (200, 90).
            val gradient = LinearGradient(
                x0, x0 * slantRatio, x1, x1 * slantRatio,
                shimmer.colors, shimmer.positions, Shader.TileMode.CLAMP
            )
            shimmer.paint.shader = gradient
            shimmer.shimmerView.invalidate()
        }
    }
}
