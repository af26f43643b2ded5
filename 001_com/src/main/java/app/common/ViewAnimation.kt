package app.common

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

/**
 * Starts an endlessly repeating bounce scale animation on the view and returns the running set.
 * Each cycle shrinks X and Y together to 0.93, grows them to 1.14, then settles them back to 1. A
 * listener starts the set again each time it ends.
 */
fun View.playBounce(delay: Long = 0L): AnimatorSet {
    val downScaleX = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0.93f).setDuration(160)
    val downScaleY = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0.93f).setDuration(160)
    val upScaleX = ObjectAnimator.ofFloat(this, "scaleX", 0.93f, 1.14f).setDuration(240)
    val upScaleY = ObjectAnimator.ofFloat(this, "scaleY", 0.93f, 1.14f).setDuration(240)
    val backScaleX = ObjectAnimator.ofFloat(this, "scaleX", 1.14f, 1f).setDuration(280)
    val backScaleY = ObjectAnimator.ofFloat(this, "scaleY", 1.14f, 1f).setDuration(280)

    val animatorSet = AnimatorSet()
    val downAnimator = AnimatorSet()
    downAnimator.playTogether(downScaleX, downScaleY)
    val upAnimator = AnimatorSet()
    upAnimator.playTogether(upScaleX, upScaleY)
    val backAnimator = AnimatorSet()
    backAnimator.playTogether(backScaleX, backScaleY)
    // One cycle lasts 160 + 240 + 280 = 680 ms, and each phase starts where the previous one
    // stopped.
    animatorSet.playSequentially(downAnimator, upAnimator, backAnimator)
    // Restart when finished so the bounce loops
    animatorSet.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            // onAnimationEnd also fires after cancel() or end() on the set, so those calls start
            // it again while this listener is attached.
            animatorSet.start()
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }

    })
    animatorSet.start()
    return animatorSet
}
