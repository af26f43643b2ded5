/*
 * Maps an animation fraction onto a curve that rises and then falls back.
 */
package app.util2

import android.animation.TimeInterpolator
import kotlin.math.pow
import kotlin.math.sin

/**
 * 正弦变化的插值器
 */
class SinePulseInterpolator : TimeInterpolator {
    /**
     * 0 ~ 2pi,其中2pi是整个动画的周期
     */
    private val N = 6

    /**
     * 正弦动画占整个动画周期的比例
     */
    private val A = 0.33333333333F

    /**
     * x spans 0 to 6. The phase boundary is A times N, which is 2.
     */
    override fun getInterpolation(input: Float): Float {
        val x = input * N
        // In this phase a sine half-wave rises from 0 to 1. For example, x = 1 gives 0.5.
        return if (x >= 0f && x < (1 - (1 - A)) * N) { //正弦波动画
            val T = N * A
            val value = x - T / 2 - 0f
            val newX = 3.1416f / T * value
            val sin = sin(newX.toDouble()).toFloat()
            val result = 1f * sin * 0.5 + 0.5
            result.toFloat()  //sin[0,1]
        } else if (x >= (1 - (1 - A)) * N && x < N) {
            val T = (1 - A) * N
            val value = x - (3 - A) * N / 2 - 0f
            val newX = 3.1416f / T * value
            val sin = sin(newX.toDouble()).toFloat()
            val result = 1f * sin * 0.5 + 0.5
            result.pow(2).toFloat()  //sin[0,1]
        }else {
            // An input of 1.0 or more gives 0.
            0f
        }
    }

}
