package com.netease.cbg.util

import android.view.View

/**
 * Gives this view the shared press-dimming listener, replacing any existing touch listener.
 */
fun View.applyPressAlpha() {
    setOnTouchListener(PressAlphaTouchListener)
}
