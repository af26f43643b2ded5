/*
 * Shows a TextView with an entrance effect and sends an atmosphere log event. showWithAnimation
 * parks the view a full screen width to the left and makes it visible on the next UI pass. After
 * the caller's delay, it runs a fade-in, a horizontal sweep, a hold and a fade-out in sequence.
 */
package com.netease.xyqcbg.helper

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.widget.TextView
import app.event.BaseLogEvent
import com.netease.cbg.common.EventTracker
import com.netease.cbgbase.utils.DisplayUtil
import com.netease.cbgbase.utils.ScreenUtils

object AtmosphereHelper {

    private fun makeVisible(targetView: TextView) {
        targetView.visibility = View.VISIBLE
    }

    private fun playShakeAnimation(targetView: TextView, context: Context) {
        val animatorSet = AnimatorSet()
        val animator0 = ObjectAnimator.ofFloat(targetView, "alpha", 0.5f, 1f).apply {
            duration = 250
        }
        val animator1 = ObjectAnimator.ofFloat(targetView, "translationX", -DisplayUtil.dp2px(context, 10f).toFloat(), DisplayUtil.dp2px(context, 10f).toFloat()).apply {
            duration = 300
        }
        // Animating alpha from 1 to 1 changes nothing visible; it only holds the view fully shown
        // for five seconds inside the sequence.
        val delayAnimator = ObjectAnimator.ofFloat(targetView, "alpha", 1f, 1f).apply {
            duration = 5000
        }
        // The view ends fully transparent but stays VISIBLE, so it keeps its layout space and can
        // still take touches.
        val disappearAnimator = ObjectAnimator.ofFloat(targetView, "alpha", 1f, 0f).apply {
            duration = 500
        }
        // Run back to back, the steps take 250 + 300 + 5000 + 500 = 6050 ms after the delay.
        animatorSet.playSequentially(animator0, animator1, delayAnimator, disappearAnimator)
        animatorSet.start()
    }

    fun showWithAnimation(context: Context, targetView: TextView, animationDelay: Long) {
        // This keeps the view off-screen until the sweep jumps it to -10dp and moves it to +10dp,
        // where it stays.
        targetView.translationX = -ScreenUtils.getScreenWidth(context).toFloat()
        targetView.post { makeVisible(targetView) }
        // The delay is counted from this call, and the visibility change is queued first.
        targetView.postDelayed({ playShakeAnimation(targetView, context) }, animationDelay)
    }

    fun logAtmosphereEvent(v: View, logType: String, value: String) {
        val baseLogEvent = BaseLogEvent("atmosphere_info", "氛围日志记录", true)
        baseLogEvent.putString("loc_type", logType)
        baseLogEvent.putString("value", value)
        EventTracker.getInstance().trackEvent(v, baseLogEvent)
    }
}
