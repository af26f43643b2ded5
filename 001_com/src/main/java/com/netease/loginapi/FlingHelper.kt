package com.netease.loginapi

import android.content.Context
import android.hardware.SensorManager
import android.view.ViewConfiguration
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.ln

/**
 * The distance a list's fling travels for a start velocity, and the velocity that travels a given
 * distance, by the platform's spline model of a fling (the scroll friction and the screen's
 * density), so that a fling that one list could not finish can be handed on to another.
 */
class FlingHelper(context: Context) {
    private val physicalCoeff: Float =
        SensorManager.GRAVITY_EARTH * 39.37f * context.resources.displayMetrics.density * 160f * 0.84f
    private val friction: Float = ViewConfiguration.getScrollFriction()

    private fun splineDeceleration(velocity: Int): Double =
        ln(INFLEXION * abs(velocity) / (friction * physicalCoeff).toDouble())

    /**
     * Pixels that a fling at this velocity (pixels per second) travels.
     */
    fun getSplineFlingDistance(velocity: Int): Double {
        if (velocity == 0) return 0.0
        val decelMinusOne = DECELERATION_RATE - 1.0
        return friction * physicalCoeff * exp(DECELERATION_RATE / decelMinusOne * splineDeceleration(velocity))
    }

    /**
     * The velocity (pixels per second) of a fling that travels this many pixels.
     */
    fun getVelocityByDistance(distance: Double): Int {
        if (distance <= 0) return 0
        val decelMinusOne = DECELERATION_RATE - 1.0
        val l = decelMinusOne * ln(distance / (friction * physicalCoeff)) / DECELERATION_RATE
        return abs(exp(l) * friction * physicalCoeff / INFLEXION).toInt()
    }

    companion object {
        private const val INFLEXION = 0.35
        private val DECELERATION_RATE = ln(0.78) / ln(0.9)
    }
}
