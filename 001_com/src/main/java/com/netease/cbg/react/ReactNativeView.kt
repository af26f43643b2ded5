/*
 * Mounts and unmounts plain Android views inside a React Native ReactViewGroup by wrapping each
 * one in a FrameLayout. addNativeView inserts the wrapper at a position chosen from Int tags
 * stored under R.id.tag_react_component. It then queues a UI block that sizes the wrapper to the
 * parent, asks the UI manager to dispatch view updates, and keeps the wrapper sized with a
 * layout-change listener on the parent. removeNativeView undoes this and queues a block that hides
 * the wrapper, and detachNativeView reaches the owning group through the wrapper and also unmounts
 * a ReactRootView. Every function, and the listener, first checks a file-level Thunder; when it is
 * set and ThunderUtil.canDrop agrees, ThunderUtil.dropVoid runs and the body is skipped.
 */
package com.netease.cbg.react

import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout
import androidx.core.view.children
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.NativeViewHierarchyManager
import com.facebook.react.uimanager.UIManagerModule
import com.facebook.react.views.view.ReactViewGroup
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.common.LogHelper

/*
   在 ReactViewGroup 中挂载、移除原生 View 的辅助方法
   原生 View 外层包一个 FrameLayout 作为 wrapper
 */

@JvmField
var thunder: Thunder? = null

/**
 * Only the layout-change listener in addNativeView checks this field; all the top-level functions
 * here check thunder instead.
 */
@JvmField
var layoutChangeThunder: Thunder? = null

fun ReactViewGroup.addNativeView(nativeView: View) {
    /* kylin_hotfix_code_begin { */
    if (thunder != null) {
        // When canDrop accepts these arguments with id 6667, dropVoid gets the same values and no
        // wrapper is built or added.
        if (ThunderUtil.canDrop(arrayOf<Any?>(this, nativeView), arrayOf<Class<*>>(ReactViewGroup::class.java, View::class.java), null, thunder, true, 6667)) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(this, nativeView),
                arrayOf<Class<*>>(ReactViewGroup::class.java, View::class.java),
                null,
                thunder,
                true,
                6667
            )
            return
        }
    }
    ThunderUtil.canTrace(6667)
    /* } kylin_hotfix_code_end */
    val wrapper = FrameLayout(context).apply {
        // The wrapper's real size comes from the explicit measure and layout calls in
        // layoutWrapper and the listener, each matching the parent's bounds.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // nativeView must not have a parent yet, because Android's addView throws
        // IllegalStateException for a child that already has one; detachNativeView can free it
        // first.
        addView(nativeView)
    }
    if (wrapper.parent == null) {
        var insertIndex: Int = -1
        // A null tag leaves insertIndex at -1.
        val tag = nativeView.getTag(R.id.tag_react_component)
        // insertIndex ends as the index just after the last child whose Int tag is smaller than
        // nativeView's, and children without a tag are skipped. Example: child tags 1, 3, 5 and
        // tag 4 give index 2. A tag that is not an Int throws ClassCastException.
        if (childCount > 0 && tag != null) {
            for ((index, view) in children.withIndex()) {
                val tempTag = view.getTag(R.id.tag_react_component)
                if (tempTag != null && (tag as Int) > (tempTag as Int)) {
                    insertIndex = index + 1
                }
            }
        }
        LogHelper.g("addNativeView: insertIndex $insertIndex")
        // An index of -1 makes addView append the wrapper after all existing children.
        addView(wrapper, insertIndex)
    }
    // The context must be a ReactContext or the cast throws ClassCastException. A null module
    // means no UI block is queued and the flush below does nothing.
    val uiManager = (context as ReactContext).getNativeModule(
        UIManagerModule::class.java
    )
    // The block runs later on the UI thread, so the wrapper is only sized after this function has
    // returned.
    uiManager?.addUIBlock { nativeViewHierarchyManager ->
        layoutWrapper(
            wrapper,
            this,
            nativeView,
            nativeViewHierarchyManager
        )
    }
    (context as ReactContext).runOnNativeModulesQueueThread {
        // Dispatching view updates from the native modules thread sends the block queued above out
        // with this dispatch, instead of leaving it for one started from JavaScript.
        flushUiUpdates(uiManager)
    }
    // 注册一个 OnLayoutChangeListener，当父 View 的大小发生改变时，也重新 layout wrapper
    addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        // The listener captures wrapper and stays on this group until the first layout change
        // after the wrapper has lost its parent. Each addNativeView call adds one more listener.
        override fun onLayoutChange(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            /* kylin_hotfix_code_begin { */
            if (layoutChangeThunder != null) {
                // This guard uses layoutChangeThunder, id 7250 and the listener object as
                // receiver.
                if (ThunderUtil.canDrop(arrayOf<Any?>(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom), arrayOf<Class<*>>(View::class.java, Int::class.java, Int::class.java, Int::class.java, Int::class.java, Int::class.java, Int::class.java, Int::class.java, Int::class.java), this, layoutChangeThunder, false, 7250)) {
                    ThunderUtil.dropVoid(
                        arrayOf<Any?>(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom),
                        arrayOf<Class<*>>(View::class.java, Int::class.java, Int::class.java, Int::class.java, Int::class.java, Int::class.java, Int::class.java, Int::class.java, Int::class.java),
                        this,
                        layoutChangeThunder,
                        false,
                        7250
                    )
                    return
                }
            }
            ThunderUtil.canTrace(7250)
            /* } kylin_hotfix_code_end */
            if (wrapper.parent == null) {
                // Wrapper 已被移除，取消监听
                v.removeOnLayoutChangeListener(this)
                return
            }
            // v is this group, so these values are the group's new size.
            val width = right - left
            val height = bottom - top
            // Zero sizes and unchanged sizes are skipped. Example: the group grows from 1080x600
            // to 1080x800 while the wrapper is 1080x600, so the wrapper is measured exactly at
            // 1080x800.
            if (width > 0 && height > 0 && (width != wrapper.width || height != wrapper.height)) {
                LogHelper.g("addNativeView: resize wrapper to ${width}x${height}")
                wrapper.measure(
                    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                )
                // The wrapper is placed at the group's origin, as in layoutWrapper.
                wrapper.layout(0, 0, wrapper.measuredWidth, wrapper.measuredHeight)
            }
        }
    })
}

/**
 * This runs inside the UI block. It measures the wrapper at exactly the parent's current width and
 * height and places it at (0,0). If the parent has not been laid out yet, the wrapper gets size 0,
 * and the listener resizes it once a positive size arrives.
 */
private fun layoutWrapper(
    wrapper: FrameLayout,
    parent: ReactViewGroup,
    childView: View,
    nativeViewHierarchyManager: NativeViewHierarchyManager?
) {
    /* kylin_hotfix_code_begin { */
    if (thunder != null) {
        if (ThunderUtil.canDrop(arrayOf<Any?>(wrapper, parent, childView, nativeViewHierarchyManager), arrayOf<Class<*>>(FrameLayout::class.java, ReactViewGroup::class.java, View::class.java, NativeViewHierarchyManager::class.java), null, thunder, true, 6670)) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(wrapper, parent, childView, nativeViewHierarchyManager),
                arrayOf<Class<*>>(FrameLayout::class.java, ReactViewGroup::class.java, View::class.java, NativeViewHierarchyManager::class.java),
                null,
                thunder,
                true,
                6670
            )
            return
        }
    }
    ThunderUtil.canTrace(6670)
    /* } kylin_hotfix_code_end */
    val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
    val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.EXACTLY)
    wrapper.measure(widthMeasureSpec, heightMeasureSpec)
    wrapper.layout(0, 0, wrapper.measuredWidth, wrapper.measuredHeight)
    // Both views are forced visible whatever state they arrived in, then the parent is invalidated
    // so it redraws.
    wrapper.visibility = View.VISIBLE
    childView.visibility = View.VISIBLE
    parent.invalidate()
}

/**
 * A null uiManager or a null uiImplementation makes this a no-op. The batch id -1 is passed
 * through unchanged.
 */
private fun flushUiUpdates(uiManager: UIManagerModule?) {
    /* kylin_hotfix_code_begin { */
    if (thunder != null) {
        if (ThunderUtil.canDrop(arrayOf<Any?>(uiManager), arrayOf<Class<*>>(UIManagerModule::class.java), null, thunder, true, 6671)) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(uiManager),
                arrayOf<Class<*>>(UIManagerModule::class.java),
                null,
                thunder,
                true,
                6671
            )
            return
        }
    }
    ThunderUtil.canTrace(6671)
    /* } kylin_hotfix_code_end */
    uiManager?.uiImplementation?.dispatchViewUpdates(-1)
}

/**
 * This expects nativeView's parent to be the wrapper made by addNativeView. It returns early when
 * nativeView has no parent or its parent is not a ViewGroup. Otherwise it empties the wrapper,
 * detaches it, then queues hideWrapper and a flush, in the same way addNativeView does.
 */
fun ReactViewGroup.removeNativeView(nativeView: View) {
    /* kylin_hotfix_code_begin { */
    if (thunder != null) {
        if (ThunderUtil.canDrop(arrayOf<Any?>(this, nativeView), arrayOf<Class<*>>(ReactViewGroup::class.java, View::class.java), null, thunder, true, 6668)) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(this, nativeView),
                arrayOf<Class<*>>(ReactViewGroup::class.java, View::class.java),
                null,
                thunder,
                true,
                6668
            )
            return
        }
    }
    ThunderUtil.canTrace(6668)
    /* } kylin_hotfix_code_end */
    val wrapper = nativeView.parent ?: return
    if (wrapper !is ViewGroup) return
    wrapper.removeView(nativeView)
    // wrapper 仍挂在父 view 上时才将其移除
    if (wrapper.parent != null) {
        // ViewGroup.removeView does nothing for a view that is not a child of this group.
        removeView(wrapper)
    }
    val uiManager = (context as ReactContext).getNativeModule(
        UIManagerModule::class.java
    )
    // The wrapper is already detached at this point; the block only sets it GONE and invalidates
    // this group.
    uiManager?.addUIBlock { nativeViewHierarchyManager ->
        hideWrapper(wrapper, this, nativeViewHierarchyManager)
    }
    (context as ReactContext).runOnNativeModulesQueueThread {
        flushUiUpdatesAsync(uiManager)
    }
}

/**
 * The cast to ViewGroup holds because removeNativeView only passes a wrapper it has already
 * checked is a ViewGroup.
 */
private fun hideWrapper(
    wrapper: ViewParent,
    parent: ReactViewGroup,
    nativeViewHierarchyManager: NativeViewHierarchyManager?
) {
    /* kylin_hotfix_code_begin { */
    if (thunder != null) {
        if (ThunderUtil.canDrop(arrayOf<Any?>(wrapper, parent, nativeViewHierarchyManager), arrayOf<Class<*>>(ViewParent::class.java, ReactViewGroup::class.java, NativeViewHierarchyManager::class.java), null, thunder, true, 6672)) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(wrapper, parent, nativeViewHierarchyManager),
                arrayOf<Class<*>>(ViewParent::class.java, ReactViewGroup::class.java, NativeViewHierarchyManager::class.java),
                null,
                thunder,
                true,
                6672
            )
            return
        }
    }
    ThunderUtil.canTrace(6672)
    /* } kylin_hotfix_code_end */
    (wrapper as ViewGroup).visibility = View.GONE
    parent.invalidate()
}

/**
 * This does the same dispatch as flushUiUpdates but under its own guard id, 6673.
 */
private fun flushUiUpdatesAsync(uiManager: UIManagerModule?) {
    /* kylin_hotfix_code_begin { */
    if (thunder != null) {
        if (ThunderUtil.canDrop(arrayOf<Any?>(uiManager), arrayOf<Class<*>>(UIManagerModule::class.java), null, thunder, true, 6673)) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(uiManager),
                arrayOf<Class<*>>(UIManagerModule::class.java),
                null,
                thunder,
                true,
                6673
            )
            return
        }
    }
    ThunderUtil.canTrace(6673)
    /* } kylin_hotfix_code_end */
    uiManager?.uiImplementation?.dispatchViewUpdates(-1)
}

/**
 * Use this when only the view is known. It walks up view, then wrapper, then group, and calls
 * removeNativeView only when that grandparent is a ReactViewGroup. A view in any other hierarchy
 * stays attached, but a ReactRootView is still unmounted below.
 */
fun detachNativeView(nativeView: View) {
    /* kylin_hotfix_code_begin { */
    if (thunder != null) {
        if (ThunderUtil.canDrop(arrayOf<Any?>(nativeView), arrayOf<Class<*>>(View::class.java), null, thunder, true, 6669)) {
            ThunderUtil.dropVoid(
                arrayOf<Any?>(nativeView),
                arrayOf<Class<*>>(View::class.java),
                null,
                thunder,
                true,
                6669
            )
            return
        }
    }
    ThunderUtil.canTrace(6669)
    /* } kylin_hotfix_code_end */
    val wrapper = nativeView.parent
    if (wrapper != null) {
        val parent = wrapper.parent
        if (parent is ReactViewGroup) {
            parent.removeNativeView(nativeView)
        }
    }
    if (nativeView is ReactRootView) {
        // The misc event is tracked only when isLoadPending returns false; unmounting happens in
        // both cases.
        if (!CbgReactNativeManager.isLoadPending()) {
            EventTracker.getInstance()
                    .trackMisc("rnRemoveRootView", "removeNativeViewInReactViewGroup:hasBundleLoadedForBiz = false", null)
        }
        nativeView.unmountReactApplication()
    }
}
