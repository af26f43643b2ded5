/*
 * Counts down 10000 ms in 1000 ms ticks on a continue button, then re-enables the button and
 * clears the fragment's countDownTimer reference.
 */
package com.netease.cbg.fragment

import android.os.CountDownTimer
import android.widget.TextView

internal class SmsCountDownTimer(private val textView: TextView, private val fragment: ModifyMobileIncomeVerifyFragment) :
    CountDownTimer(10000, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        // Integer division rounds the seconds down, so 9400 ms left shows as 9.
        val time = millisUntilFinished / 1000
        textView.text = "继续（$time）"
    }

    override fun onFinish() {
        textView.text = "继续"
        textView.isEnabled = true
        fragment.countDownTimer = null
    }
}
