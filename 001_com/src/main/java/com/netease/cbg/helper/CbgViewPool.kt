/*
 * Keeps a pool of pre-inflated layouts so screens can take a ready-made View instead of inflating
 * one when they need it. preRenderViews inflates layouts off the main thread and files each
 * result, through preRenderView and cacheView, under a key built from the context and the layout
 * id. obtainView later pops a View from that list, or inflates normally when the list is empty,
 * the View is gone or the remote switch is off. Each pooled View is also added to a list stored as
 * a tag on the activity's decor view, and obtainView removes it from there when handing it out.
 */
package com.netease.cbg.helper

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.netease.cbg.R
import com.netease.cbg.config.GlobalManualCenterConfig
import androidx.asynclayoutinflater.view.AsyncLayoutInflater as ViewPreRenderer
import com.netease.cbgbase.common.LogHelper
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap

object CbgViewPool {
    /**
     * Keyed by cacheKey; each list is used as a stack, filled at the end and taken from the end.
     */
    private val viewCache: HashMap<Long, ArrayList<WeakReference<View>>> = HashMap()

    /**
     * Set while an asynchronous batch is running, so a second preRenderViews call is ignored until
     * every View in the batch has arrived.
     */
    private var preRendering: Boolean = false
    /**
     * Removes one wrapper layer from a non-Activity ContextWrapper, so lookups and inflation use
     * the base context. The key then matches the activity that preRenderViews registered under.
     */
    private fun unwrapContext(context: Context): Context {
        var tContext = context
        if (tContext !is Activity && tContext is ContextWrapper) {
            tContext = tContext.baseContext
        }
        return tContext
    }

    /**
     * The key packs the hashCode into the high 32 bits and the layout id into the low 32 bits, so
     * it is tied to the context instance.
     */
    private fun cacheKey(context: Context, @LayoutRes layoutRes: Int): Long {
        // The mask stops a negative layout id from sign-extending over the high half. For example,
        // a hashCode of 1 and a layout id of 0x7f0b0001 give the key 0x000000017f0b0001.
        return (context.hashCode().toLong() shl 32) or (layoutRes.toLong() and 0xFFFFFFFFL)
    }

    private fun isPoolEnabled(): Boolean {
        return GlobalManualCenterConfig.getInstance().switchGroup.viewPoolSwitch.isEnabled()
    }

    private fun preRenderView(
        layoutRes: Int,
        activity: Activity,
        finishedCount: IntArray,
        count: Int,
        view: View,
        position: Int,
        parent: ViewGroup?
    ) {
        LogHelper.R("CbgViewPool", "preRenderView Created:resId->$layoutRes")
        cacheView(activity, layoutRes, view)
        // finishedCount is a one-element array so that all the inflate callbacks in one batch
        // share and update the same counter.
        finishedCount[0]++
        // 所有预渲染的 View 都已完成
        if (finishedCount[0] == count) {
            preRendering = false
        }
    }

    private fun cacheView(
        activity: Activity,
        layoutRes: Int,
        view: View
    ) {
        val cacheKey = cacheKey(activity, layoutRes)
        if (!viewCache.containsKey(cacheKey)) {
            val viewSparseArray = ArrayList<WeakReference<View>>()
            viewSparseArray.add(WeakReference(view))
            viewCache[cacheKey] = viewSparseArray
        } else {
            viewCache.getValue(cacheKey).add(WeakReference(view))
        }
        // 缓存的View记录在DecorView的Tag列表中
        (activity.window.decorView.getTag(R.id.tag_cache_view_list) as? ArrayList<View?>)?.add(view)
    }

    private fun removeCachedView(context: Context, v: View) {
        if (context is Activity) {
            (context.window.decorView.getTag(R.id.tag_cache_view_list) as? ArrayList<View?>)?.remove(
                v
            )
        }
    }

    /**
     * @param context view对应的Context
     * @param layoutRes 布局
     * @param root 根布局
     * @return view
     */
    fun obtainView(context: Context, @LayoutRes layoutRes: Int, root: ViewGroup?): View {
        val realContext = unwrapContext(context)

        if (!isPoolEnabled()) {
            // With the switch off, the pool is bypassed entirely and nothing is read from or
            // written to viewCache.
            return LayoutInflater.from(realContext).inflate(layoutRes, root, false)
        }
        val startTime = SystemClock.elapsedRealtime()
        var view: View? = null
        val cacheKey = cacheKey(realContext, layoutRes)
        val viewSparseArray = viewCache[cacheKey]

        if (viewSparseArray == null || viewSparseArray.isEmpty()) {
            view = LayoutInflater.from(realContext).inflate(layoutRes, root, false)
        } else {
            // 取最后一个View
            val cachedView = viewSparseArray.removeAt(viewSparseArray.size - 1).get()
            if (cachedView != null) {
                // The View leaves the decor view's list too, so the pool no longer holds it
                // strongly once it has been handed out.
                removeCachedView(realContext, cachedView)
            }
            view = cachedView

            //缓存View被回收
            if (view == null) {
                // The weak reference was cleared, so this falls back to a normal inflate; the
                // entry has already been removed from the list.
                view = LayoutInflater.from(realContext).inflate(layoutRes, root, false)
            }
        }
        LogHelper.R("CbgViewPool", "getOrCreateView cost:" + (SystemClock.elapsedRealtime() - startTime))
        return view!!
    }

    fun preRenderViews(activity: Activity, @LayoutRes layoutRes: Int, root: ViewGroup, count: Int) {
        if (preRendering) {
            return
        }
        if (!isPoolEnabled()) {
            return
        }
        val decorView = activity.window.decorView
        // The tag list must exist before any callback reaches cacheView, or those Views would not
        // be recorded on the decor view.
        if (decorView.getTag(R.id.tag_cache_view_list) == null) {
            decorView.setTag(R.id.tag_cache_view_list, ArrayList<View?>())
        }
        val cacheKey = cacheKey(activity, layoutRes)
        val viewSparseArray = viewCache[cacheKey]
        // Only tops the pool up to count. For example, with count 5 and 2 Views already pooled,
        // blanks is 3, so three inflates are queued and preRendering clears when the third one
        // finishes.
        val blanks = count - (viewSparseArray?.size ?: 0)
        if (blanks <= 0) {
            return
        }
        preRendering = true
        val viewPreRenderer: ViewPreRenderer = ViewPreRenderer(activity)
        val finishedCount = intArrayOf(0)
        for (i in 0 until blanks) {
            // The asynchronous inflater runs the inflation off the main thread and delivers each
            // callback on the main thread, so viewCache is updated from that thread.
            viewPreRenderer.inflate(layoutRes, root) { view: View?, position: Int, parent: ViewGroup? ->
                preRenderView(
                    layoutRes,
                    activity,
                    finishedCount,
                    blanks,
                    view!!,
                    position,
                    parent
                )
            }
        }
    }
}
