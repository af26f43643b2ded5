/*
 * Scrolls a ScrollView or NestedScrollView root so that a focused EditText is not hidden by the
 * soft keyboard. bindLifecycle attaches a global layout listener to the root and removes it on
 * ON_DESTROY. On each layout where an EditText has focus and the root height differs from the
 * tallest height seen so far, it waits 300 ms. It then scrolls the field up toward one third of
 * the window height. Roots of any other view type are never scrolled.
 */
package com.netease.cbg.util

import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ScrollView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.netease.cbgbase.common.LogHelper
import kotlin.math.max

/**
 * 用于处理弹出输入法后当前的焦点控件不能被正确显示到屏幕中的问题
 */
class SoftKeyboardUIManager(private val activity: AppCompatActivity, val rootView: View) {

    /**
     * Holds the tallest root height seen so far, which stands for the keyboard-closed height.
     */
    private var maxRootHeight = 0
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        onGlobalLayout()
    }

    private fun onGlobalLayout() {
        LogHelper.g("onGlobalLayout:rootView.height" + ":" + rootView.height + "，decorView.height:" + activity.window.decorView.height)
        val currentFocusedView = activity.currentFocus
        // 根布局高度变化时（输入法弹出或收起），延迟滚动到焦点输入框
        if (currentFocusedView is EditText && rootView.height != maxRootHeight) {
            currentFocusedView.postDelayed({ scrollToFocusedView(currentFocusedView) }, 300)
        }
        maxRootHeight = max(maxRootHeight, rootView.height)
    }

    // 焦点控件低于窗口高度三分之一时，滚动使其位于该位置
    private fun scrollToFocusedView(view: View) {
        val decorHeight = activity.window.decorView.height
        val location = IntArray(2)
        (view as EditText).getLocationOnScreen(location)
        val y = location[1]
        // Example: a decor height of 1800 puts the target line at 600. A field at screen y 1000
        // scrolls by 400, while a field at y 500 gives -100 and no scroll.
        val scrollY = y - decorHeight / 3
        if (scrollY > 0) {
            scrollRootBy(scrollY)
        }
    }

    private fun scrollRootBy(scrollY: Int) {
        if (rootView is NestedScrollView) {
            rootView.smoothScrollBy(0, scrollY)
        } else if (rootView is ScrollView) {
            rootView.smoothScrollBy(0, scrollY)
        }
    }

    fun bindLifecycle(lifecycle: Lifecycle) {
        rootView.viewTreeObserver.addOnGlobalLayoutListener(
            globalLayoutListener
        )
        lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                rootView.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
            }
        })
    }
}
