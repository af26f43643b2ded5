/*
 * Dims a view's background to alpha 128 on press and restores 255 on release or cancel; returning
 * false lets normal click handling still run.
 */
package com.netease.cbg.util

import android.view.MotionEvent
import android.view.View

object PressAlphaTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                v?.background?.alpha = 128
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                v?.background?.alpha = 255
            }
        }
        return false
    }
}
