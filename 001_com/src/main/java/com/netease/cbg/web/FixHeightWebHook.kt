/*
 * Gives a web view whose layout height is WRAP_CONTENT, but which was laid out with no height, a
 * minimum height equal to its page content height times the current scale. After a page finishes,
 * a delayed task checks the view. fixHeight reads the content height from the view, or from a
 * script when the view reports 0, and applyHeight posts setMinHeight to the main handler, which
 * also sends a tracking event. When the script gives no positive height, the same task is reposted
 * with a growing delay until a retry limit. Detaching the view or destroying the activity removes
 * any pending task. Every method first checks a companion Thunder field and ThunderUtil.canDrop;
 * on a match it passes its arguments to ThunderUtil and returns without running its own body.
 */
package com.netease.cbg.web

import android.view.View
import android.view.View.OnAttachStateChangeListener
import android.view.ViewGroup
import app.event.BaseLogEvent
import app.webview3.DefaultWebHandler
import com.netease.cbg.common.EventTracker
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.cbgbase.web.BaseWebView
import dranera.MainThreadErrorCatcher

class FixHeightWebHook : DefaultWebHandler() {
    /**
     * Holds the hook so the detach callback can cancel that hook's pending check; inside this
     * class, thunder resolves to the listener's own companion field, not the outer class's.
     */
    private class AttachStateListener
        (private val hook: FixHeightWebHook) : OnAttachStateChangeListener {
        override fun onViewDetachedFromWindow(v: View) {
            if (thunder != null) {
                val paramArrayOfClass = arrayOf<Class<*>>(View::class.java)
                if (ThunderUtil.canDrop(
                        arrayOf<Any>(v),
                        paramArrayOfClass,
                        this,
                        thunder,
                        false,
                        660
                    )
                ) {
                    ThunderUtil.dropVoid(
                        arrayOf<Any>(v),
                        paramArrayOfClass,
                        this,
                        thunder,
                        false,
                        660
                    )
                    return
                }
            }
            ThunderUtil.canTrace(660)
            // A detached view loses its pending height check here; only a later onPageFinished
            // schedules a new one.
            ThreadUtils.getMainHandler().removeCallbacks(hook.checkHeightTask)
        }

        override fun onViewAttachedToWindow(v: View) {
            if (thunder != null) {
                val paramArrayOfClass = arrayOf<Class<*>>(View::class.java)
                if (ThunderUtil.canDrop(
                        arrayOf<Any>(v),
                        paramArrayOfClass,
                        this,
                        thunder,
                        false,
                        659
                    )
                ) {
                    ThunderUtil.dropVoid(
                        arrayOf<Any>(v),
                        paramArrayOfClass,
                        this,
                        thunder,
                        false,
                        659
                    )
                    return
                }
            }
            // Attaching schedules nothing; checks are only started by onPageFinished.
            ThunderUtil.canTrace(659)
        }

        companion object {
            @kotlin.jvm.JvmField
            var thunder: Thunder? = null
        }
    }

    /**
     * Counts fixHeight runs since onPageFinished reset it to 0; onJsHeightResult reposts only
     * while it is below 3, so one page gets at most three script attempts, at 1 s, then 2 s, then
     * 3 s after the previous one.
     */
    private var retryCount = 0
    /**
     * Set from the view's scale in setWebView and updated in onScaleChanged; multiplies the
     * content height in setMinHeight.
     */
    private var webScale = 0f
    /**
     * A single Runnable instance, so removeCallbacks in onPageFinished, the detach listener and
     * onActivityDestroy can cancel exactly the task that was posted.
     */
    private val checkHeightTask = Runnable { runHeightCheck(this) }
    private val attachListener: OnAttachStateChangeListener = AttachStateListener(this)

    /**
     * True only when the view exists, has a parent, has layout params with height WRAP_CONTENT,
     * has a measured height of 0 or less, and the fix-height config is enabled; a null view gives
     * false.
     */
    private fun needsHeightFix(view: BaseWebView?): Boolean {
        if (thunder != null) {
            val paramArrayOfClass = arrayOf<Class<*>>(BaseWebView::class.java)
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(view),
                    paramArrayOfClass,
                    this,
                    thunder,
                    false,
                    870
                )
            ) {
                return (ThunderUtil.drop(
                    arrayOf<Any?>(view),
                    paramArrayOfClass,
                    this,
                    thunder,
                    false,
                    870
                ) as Boolean?)!!
            }
        }
        ThunderUtil.canTrace(870)
        // The && chain short-circuits left to right, so the config is read only after the view
        // passes every layout test.
        return (view != null && view.parent != null && view?.layoutParams != null &&
                view?.layoutParams!!.height == ViewGroup.LayoutParams.WRAP_CONTENT && view.height <= 0 &&
                GlobalManualCenterConfig.getInstance().webViewConfigGroup.getFixHeightConfig()
                        .isEnabled())
    }

    private fun logDebug(msg: String) {
        if (thunder != null) {
            val paramArrayOfClass = arrayOf<Class<*>>(String::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any>(msg), paramArrayOfClass,
                    this, thunder, false, 873)
            ) {
                ThunderUtil.dropVoid(arrayOf<Any>(msg), paramArrayOfClass,
                    this, thunder, false, 873)
                return
            }
        }
        ThunderUtil.canTrace(873)
        // Tags each line with identityHash(webView), so lines can be matched to the web view this
        // hook currently holds.
        LogHelper.h("FixHeightWebHook", identityHash(webView) + ":" + msg)
    }

    private fun logFixHeight(newMinHeight: Int, contentHeight: Int) {
        if (thunder != null) {
            val paramArrayOfClass = arrayOf<Class<*>>(
                java.lang.Integer.TYPE, java.lang.Integer.TYPE
            )
            if (ThunderUtil.canDrop(
                    arrayOf<Any>(newMinHeight, contentHeight),
                    paramArrayOfClass, this, thunder, false, 874
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any>(newMinHeight, contentHeight), paramArrayOfClass,
                    this, thunder, false, 874
                )
                return
            }
        }
        ThunderUtil.canTrace(874)
        // Records the minimum height actually read back from the view, the scale and the raw
        // content height; for example, content 1200 at scale 2.0 logs new_min_height 2400.
        val event = BaseLogEvent("misc", "", true)
        event.putString("misc_type", "fix_webview_height")
        event.putString("new_min_height", newMinHeight.toString())
        event.putString("webview_scale", webScale.toString())
        event.putString("webview_content_height", contentHeight.toString())
        // original_url is added only when a web view is set; url comes from currentUrl in every
        // case.
        if (webView != null) {
            event.putString("original_url", webView?.originalUrl)
        }
        event.putString("url", currentUrl)
        EventTracker.getInstance().track(event)
    }

    private fun fixHeight(view: BaseWebView) {
        if (thunder != null) {
            val paramArrayOfClass = arrayOf<Class<*>>(
                BaseWebView::class.java
            )
            if (ThunderUtil.canDrop(
                    arrayOf<Any>(view),
                    paramArrayOfClass, this, thunder, false, 871
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any>(view), paramArrayOfClass,
                    this, thunder, false, 871
                )
                return
            }
        }
        ThunderUtil.canTrace(871)
        // Incremented before the check, so every run counts toward the limit in onJsHeightResult,
        // even one that then finds nothing to fix.
        retryCount++
        if (!needsHeightFix(view)) {
            return
        }
        val contentHeight = view.contentHeight
        // A nonzero height from the view is used directly; 0 falls back to asking the page through
        // script.
        if (contentHeight != 0) {
            logDebug("java content height:$contentHeight")
            applyHeight(view, contentHeight)
        } else {
            // The script returns the largest of the document's client height and the body and
            // document scroll heights. Only the second call's result reaches onJsHeightResult; the
            // first goes to ignoreJsResult, which discards it.
            view.loadDataWithCallback(
                "(function() { return Math.max(document.documentElement.clientHeight, " +
                        "document.body.scrollHeight, document.documentElement.scrollHeight); })();"
            ) { result -> ignoreJsResult(result) }
            view.loadDataWithCallback(
                "(function() { return Math.max(document.documentElement.clientHeight, " +
                        "document.body.scrollHeight, document.documentElement.scrollHeight); })();"
            ) { result -> onJsHeightResult(this, view, result) }
        }
    }

    /**
     * Posting to the main handler means setMinHeight changes the view on the main thread,
     * whichever thread called applyHeight.
     */
    private fun applyHeight(view: BaseWebView, contentHeight: Int) {
        if (thunder != null) {
            val paramArrayOfClass = arrayOf<Class<*>>(
                BaseWebView::class.java,
                java.lang.Integer.TYPE
            )
            if (ThunderUtil.canDrop(
                    arrayOf<Any>(view, contentHeight),
                    paramArrayOfClass, this, thunder, false, 872
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any>(view, contentHeight),
                    paramArrayOfClass, this, thunder, false, 872
                )
                return
            }
        }
        ThunderUtil.canTrace(872)
        ThreadUtils.getMainHandler().post { setMinHeight(view, contentHeight, this) }
    }

    override fun onPageFinished(url: String?) {
        if (thunder != null) {
            val paramArrayOfClass = arrayOf<Class<*>>(String::class.java)
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(url),
                    paramArrayOfClass,
                    this,
                    thunder,
                    false,
                    868
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(url),
                    paramArrayOfClass,
                    this,
                    thunder,
                    false,
                    868
                )
                return
            }
        }
        ThunderUtil.canTrace(868)
        super.onPageFinished(url)
        logDebug("onPageFinished")
        // A check is scheduled only when the view still needs the fix. Any earlier pending check
        // is removed and retryCount is reset first, so each finished page starts a fresh sequence,
        // with the first check after 1 s.
        if (needsHeightFix(webView)) {
            ThreadUtils.getMainHandler().removeCallbacks(checkHeightTask)
            retryCount = 0
            ThreadUtils.getMainHandler().postDelayed(checkHeightTask, 1000L)
        }
    }

    override fun onNavigationStart(url: String?) {
        if (thunder != null) {
            val paramArrayOfClass = arrayOf<Class<*>>(String::class.java)
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(url),
                    paramArrayOfClass,
                    this,
                    thunder,
                    false,
                    867
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(url),
                    paramArrayOfClass,
                    this,
                    thunder,
                    false,
                    867
                )
                return
            }
        }
        ThunderUtil.canTrace(867)
        // Navigation only logs; a check waits until onPageFinished.
        logDebug("loadUrl:$url")
    }

    override fun onScaleChanged(oldScale: Float, newScale: Float) {
        if (thunder != null) {
            val paramArrayOfClass = arrayOf<Class<*>>(
                java.lang.Float.TYPE,
                java.lang.Float.TYPE
            )
            if (ThunderUtil.canDrop(
                    arrayOf<Any>(oldScale, newScale),
                    paramArrayOfClass,
                    this,
                    thunder,
                    false,
                    866
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any>(oldScale, newScale),
                    paramArrayOfClass,
                    this,
                    thunder,
                    false,
                    866
                )
                return
            }
        }
        ThunderUtil.canTrace(866)
        super.onScaleChanged(oldScale, newScale)
        // Later setMinHeight calls multiply by this new scale; a size already set is not
        // recomputed.
        webScale = newScale
        logDebug("onScaleChanged:oldScale:$oldScale,newScale:$newScale")
    }

    override fun canHandleBack(): Boolean {
        // Returns true on every call.
        return true
    }

    override fun onActivityDestroy() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(
                    arrayOf<Any>(),
                    null,
                    this,
                    thunder,
                    false,
                    869
                )
            ) {
                ThunderUtil.dropVoid(arrayOf<Any>(), null,
                    this, thunder, false, 869)
                return
            }
        }
        ThunderUtil.canTrace(869)
        super.onActivityDestroy()
        // Removes the pending task, which captures this hook, so no check runs after the activity
        // is destroyed.
        ThreadUtils.getMainHandler().removeCallbacks(checkHeightTask)
    }

    override fun setWebView(view: BaseWebView?) {
        if (thunder != null) {
            val paramArrayOfClass = arrayOf<Class<*>>(BaseWebView::class.java)
            if (ThunderUtil.canDrop(
                    arrayOf<Any?>(view),
                    paramArrayOfClass,
                    this,
                    thunder,
                    false,
                    865
                )
            ) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(view),
                    paramArrayOfClass,
                    this,
                    thunder,
                    false,
                    865
                )
                return
            }
        }
        ThunderUtil.canTrace(865)
        super.setWebView(view)
        if (view != null) {
            // Registers the detach listener and seeds webScale from the view, so a fix made before
            // any onScaleChanged uses the view's real scale instead of the initial 0, which would
            // give a minimum height of 0.
            view.addOnAttachStateChangeListener(attachListener)
            webScale = view.scale
            logDebug("InitialScale:" + webScale)
        }
    }

    companion object {
        @JvmField
        public var thunder: Thunder? = null
        /**
         * Body of checkHeightTask; when the hook has no web view it does nothing, and no retry is
         * posted.
         */
        private fun runHeightCheck(paramFixHeightWebHook: FixHeightWebHook) {
            if (thunder != null) {
                val paramArrayOfClass = arrayOf<Class<*>>(FixHeightWebHook::class.java)
                if (ThunderUtil.canDrop(
                        arrayOf<Any>(paramFixHeightWebHook), paramArrayOfClass,
                        null, thunder, true, 875
                    )
                ) {
                    ThunderUtil.dropVoid(
                        arrayOf<Any>(paramFixHeightWebHook), paramArrayOfClass,
                        null, thunder, true, 875
                    )
                    return
                }
            }
            ThunderUtil.canTrace(875)
            val webView = paramFixHeightWebHook.webView
            webView?.let { paramFixHeightWebHook.fixHeight(it) }
        }

        private fun onJsHeightResult(
            paramFixHeightWebHook: FixHeightWebHook,
            paramBaseWebView: BaseWebView,
            paramString: String?
        ) {
            if (thunder != null) {
                val paramArrayOfClass = arrayOf<Class<*>>(
                    FixHeightWebHook::class.java,
                    BaseWebView::class.java, String::class.java
                )
                if (ThunderUtil.canDrop(
                        arrayOf<Any?>(paramFixHeightWebHook, paramBaseWebView, paramString),
                        paramArrayOfClass, null, thunder, true, 876
                    )
                ) {
                    ThunderUtil.dropVoid(
                        arrayOf<Any?>(paramFixHeightWebHook, paramBaseWebView, paramString),
                        paramArrayOfClass, null, thunder, true, 876
                    )
                    return
                }
            }
            ThunderUtil.canTrace(876)
            try {
                // A null result gives a null height and goes to the retry branch. Text that is not
                // a plain integer, such as "1200.5", makes toInt throw; the catch reports it, and
                // no retry is posted.
                val height = paramString?.toInt()
                paramFixHeightWebHook.logDebug("js content height:" + height)
                // A positive height is applied at once. Otherwise the task is reposted with a
                // delay of 1000 ms times (retryCount + 1): a count of 1 gives 2000 ms, 2 gives
                // 3000 ms, and 3 stops retrying.
                if (height != null && height > 0) {
                    paramFixHeightWebHook.applyHeight(paramBaseWebView, height)
                } else if (paramFixHeightWebHook.retryCount < 3) {
                    ThreadUtils.getMainHandler().postDelayed(
                        paramFixHeightWebHook.checkHeightTask, 1000L * (paramFixHeightWebHook.retryCount + 1))
                }
            } catch (e: Exception) {
                MainThreadErrorCatcher.reportException(e)
            }
        }

        private fun setMinHeight(
            webView: BaseWebView, contentHeight: Int,
            hook: FixHeightWebHook
        ) {
            if (thunder != null) {
                val paramArrayOfClass = arrayOf<Class<*>>(
                    BaseWebView::class.java, java.lang.Integer.TYPE,
                    FixHeightWebHook::class.java
                )
                if (ThunderUtil.canDrop(
                        arrayOf<Any>(webView, contentHeight, hook),
                        paramArrayOfClass, null, thunder, true, 877
                    )
                ) {
                    ThunderUtil.dropVoid(
                        arrayOf<Any>(webView, contentHeight, hook),
                        paramArrayOfClass, null, thunder, true, 877
                    )
                    return
                }
            }
            ThunderUtil.canTrace(877)
            // Scales the content height by webScale and truncates toward zero: 800 at 2.75 gives
            // 2200, and 801 at 2.75 gives 2202.75, which becomes 2202.
            webView.setMinimumHeight((contentHeight * hook.webScale).toInt())
            hook.logFixHeight(webView.minimumHeight, contentHeight)
        }

        /**
         * Receives the first script call's result and does nothing with it.
         */
        private fun ignoreJsResult(paramString: String?) {}
    }
}
