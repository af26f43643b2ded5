/*
 * Starts looping scale and rotation animations on a view. pulse runs two endlessly repeating scale
 * animators, shaped by SinePulseInterpolator. shake and bounce each build a sequential AnimatorSet
 * whose end listener starts the same set again, so each cycle begins as soon as the previous one
 * ends. Both return that set to the caller.
 */
@file:JvmName("AnimatorsKt")

package app.util2

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View

/**
 * 正弦波的动画
 */
fun pulse(view: View, scale: Float) {
    // Each repeat animates from the given scale to 1. The interpolator decides how the fraction
    // moves between them, so the view ends each cycle back at the given scale.
    val pulseX = ObjectAnimator.ofFloat(view, "scaleX", scale, 1f)
    val pulseY = ObjectAnimator.ofFloat(view, "scaleY", scale, 1f)
    // Repeating is set on the child animators, because a set cannot repeat by itself.
    pulseX.repeatCount = ValueAnimator.INFINITE
    pulseY.repeatCount = ValueAnimator.INFINITE
    val badgeAnim = AnimatorSet()
    badgeAnim.playTogether(pulseX, pulseY)
    // The set passes this 2000 ms duration and the interpolator below to both children, so each
    // pulse cycle lasts 2000 ms.
    badgeAnim.duration = 2000
    badgeAnim.interpolator = SinePulseInterpolator()
    badgeAnim.start()
}

fun View.shake(): AnimatorSet {
    // Rotation runs 0 to 9, then 9 to -6, then -6 back to 0 degrees, taking 160 + 200 + 80 = 440
    // ms.
    val shakeLeft = ObjectAnimator.ofFloat(this, View.ROTATION, 0F, 9F).setDuration(160)
    val shakeRight = ObjectAnimator.ofFloat(this, View.ROTATION, 9F, -6F).setDuration(200)
    val shakeMiddle = ObjectAnimator.ofFloat(this, View.ROTATION, -6F, 0F).setDuration(80)
    // The delay is part of the first child, so it comes back on every restart. This leaves a 200
    // ms pause between shakes and makes each cycle 640 ms.
    shakeLeft.startDelay = 200L
    val shakeSet = AnimatorSet()
    shakeSet.addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            // Restarting from the end callback is what makes the shake loop.
            shakeSet.start()
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {
        }
    })
    shakeSet.playSequentially(shakeLeft, shakeRight, shakeMiddle)
    shakeSet.start()
    return shakeSet
}

fun View.bounce(): AnimatorSet {
    // Scale dips to 0.93, overshoots to 1.14, then settles at 1. The three steps take 160, 240 and
    // 280 ms.
    val scaleXDown1 = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0.93f).setDuration(160)
    val scaleYDown1 = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0.93f).setDuration(160)
    val scaleXUp1 = ObjectAnimator.ofFloat(this, "scaleX", 0.93f, 1.14f).setDuration(240)
    val scaleYUp1 = ObjectAnimator.ofFloat(this, "scaleY", 0.93f, 1.14f).setDuration(240)
    val scaleXDown2 = ObjectAnimator.ofFloat(this, "scaleX", 1.14f, 1f).setDuration(280)
    val scaleYDown2 = ObjectAnimator.ofFloat(this, "scaleY", 1.14f, 1f).setDuration(280)
    val goneAnim = AnimatorSet()
    val scaleDown1 = AnimatorSet()
    scaleDown1.playTogether(scaleXDown1, scaleYDown1)
    // This 540 ms delay comes before each dip, so one bounce cycle lasts 540 + 160 + 240 + 280 =
    // 1220 ms.
    scaleDown1.startDelay = 180L + 360L
    val scaleUp1 = AnimatorSet()
    scaleUp1.playTogether(scaleXUp1, scaleYUp1)
    val scaleDown2 = AnimatorSet()
    scaleDown2.playTogether(scaleXDown2, scaleYDown2)
    goneAnim.playSequentially(scaleDown1, scaleUp1, scaleDown2)
    goneAnim.addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            // Restarting here makes the bounce repeat, just like shake.
            goneAnim.start()
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {
        }
    })
    goneAnim.start()
    return goneAnim
}
