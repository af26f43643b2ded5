package util

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View

/** An attention animation on an entrance: the view pulses (grows by a tenth and back) until cancelled. */
fun bounce(view: View): AnimatorSet {
    val scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.1f, 1f)
    val scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 1.1f, 1f)
    for (animator in listOf(scaleX, scaleY)) {
        animator.repeatCount = ValueAnimator.INFINITE
    }
    return AnimatorSet().apply {
        playTogether(scaleX, scaleY)
        duration = 800
        start()
    }
}

/** An attention animation on an entrance: the view rocks a few degrees either way until cancelled. */
fun shake(view: View): AnimatorSet {
    val rotation = ObjectAnimator.ofFloat(view, View.ROTATION, 0f, -8f, 8f, -8f, 8f, 0f)
    rotation.repeatCount = ValueAnimator.INFINITE
    return AnimatorSet().apply {
        play(rotation)
        duration = 1000
        start()
    }
}
