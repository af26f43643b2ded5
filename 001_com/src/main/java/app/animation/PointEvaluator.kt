/*
 * Computes points on a quadratic Bézier curve from start to end, bent by a fixed control point,
 * for use by ValueAnimator.ofObject.
 */
package app.animation

import android.animation.TypeEvaluator
import android.graphics.Point

/**
 * 根据差值算法动态寻找飞入路线中的坐标点
 */
class PointEvaluator(private val controlPoint: Point) : TypeEvaluator<Point> {

    override fun evaluate(fraction: Float, startValue: Point, endValue: Point): Point {
        // At fraction 0 the result equals startValue, and at 1 it equals endValue.
        val inv = 1 - fraction
        // 使用二次贝塞尔曲线公式计算当前点的坐标
        val x = (inv * inv * startValue.x + 2 * fraction * inv * controlPoint.x + fraction * fraction * endValue.x).toInt()
        val y = (inv * inv * startValue.y + 2 * fraction * inv * controlPoint.y + fraction * fraction * endValue.y).toInt()
        return Point(x, y)
    }
}
