/*
 * Lets a web page switch its hosting web activity between a normal layout and several fullscreen
 * layouts, either through the "fullscreen" inner action or through query flags in the page URL.
 * Each request becomes a rule holding URL, scope, mode and status-bar style, and a newer rule
 * drops older rules that matchesStrategy reports as equal. On action calls, page start and finish,
 * and certain system UI changes, the newest rule matching the current URL is applied. Applying a
 * rule tags the web view, sets toolbar, status bar and bottom navigation visibility, and sets the
 * status bar text colour. In modes 1 and 2 the bottom bar slides in and out while the user scrolls
 * with a finger on the page.
 */
package app.webhook

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.ImageView

import com.netease.cbg.R
import com.netease.cbg.inneraction.InnerAction
import com.netease.cbg.util.EquipViewUtils
import com.netease.cbgbase.common.AnimatorStartListener
import com.netease.cbgbase.swipe.DialogActivityLayout
import com.netease.cbgbase.swipe.SwipeBackActivity
import com.netease.cbgbase.utils.DisplayUtil
import com.netease.cbgbase.utils.ScreenUtils
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.cbgbase.web.BaseWebView
import com.netease.cbgbase.web.CustomWebActivity
import com.netease.cbgbase.web.CustomWebView
import com.netease.xyqcbg.model.ActionEvent

import dranera.MainThreadErrorCatcher

import app.darkmode.DarkModeManager

import java.util.LinkedList

class FullscreenWebHandler : InnerActionBase() {

    companion object {

        // 类型 1~4 均视为全屏
        private fun isFullscreenType(type: Int): Boolean {
            // Any other value, including the 0 applied when no rule matches, counts as a normal
            // layout.
            return type == 2 || type == 1 || type == 3 || type == 4
        }

        /**
         * 全屏状态参数给前端
         */
        fun fillStatusParams(context: Context, event: ActionEvent, params: HashMap<String, Any>) {
            // Only a CustomWebActivity gets any keys; for other contexts params is left untouched.
            if (context is CustomWebActivity) {
                params["statusbar_height"] = DisplayUtil.px2dp(context, ScreenUtils.getStatusBarHeight(context))

                var isFullscreen = false
                val webView = event.webView
                // The tag is written by applyFullscreenType, so before any rule has been applied
                // it is absent: is_fullscreen is false and fullscreen_type falls back to 0.
                val type = webView?.getTag(R.id.tag_web_fullscreen)
                if (type is Int) {
                    isFullscreen = isFullscreenType(type)
                    params["is_fullscreen"] = isFullscreen
                } else {
                    params["is_fullscreen"] = false
                }

                // Reports the raw tag, so a stored type of 5 gives fullscreen_type 5 together with
                // is_fullscreen false.
                params["fullscreen_type"] = webView?.getTag(R.id.tag_web_fullscreen) ?: 0
            }
        }
    }

    /**
     * Last applied type: 1 and 3 hide the whole toolbar container, 2 and 4 hide only the inner
     * toolbar, and only 1 and 2 show the bottom bar.
     */
    private var fullscreenMode = 0
    /**
     * Assigned only when a mode change is applied in a CustomWebActivity, before which the
     * animators do not exist either.
     */
    private lateinit var bottomNavigationLayout: FrameLayout
    /**
     * Minimum upward scroll step, in pixels, needed to bring the bottom bar back.
     */
    private var touchSlop: Float = 0f
    /**
     * Slides the bar from translationY equal to its height up to 0 and marks it visible on start,
     * so it brings the bar in.
     */
    private var hideAnimator: ObjectAnimator? = null
    /**
     * The reverse of hideAnimator: slides the bar down by its height and marks it hidden on start.
     */
    private var showAnimator: ObjectAnimator? = null
    /**
     * True only between ACTION_DOWN and ACTION_UP or ACTION_CANCEL, so scroll changes after the
     * finger lifts are ignored.
     */
    private var touchActive = false
    /**
     * Never reset, so once a rule set dark or light, later rules without a style restore the theme
     * default.
     */
    private var statusBarStyleApplied = false
    /**
     * Measured when the animators are built; 0 before that.
     */
    private var bottomNavHeight = 0
    /**
     * Oldest first; findMatchingRule walks from the end so newer rules take priority.
     */
    private var rules = LinkedList<FullscreenStrategy>()
    private var bottomNavVisible = true
    /**
     * Reset to true on each URL check; false only when the URL sets close_cbg_swipeback to 1.
     */
    private var swipeBackEnabled = true

    /**
     * Short parameter names are copied only into empty cbg_ keys, so prefixed names win when both
     * are sent. Without any fullscreen value the action returns without a callback, and the scope
     * defaults to "url" here but to "domain" for URL flags.
     */
    private val fullscreenAction = object : InnerAction("fullscreen", 10) {
        override fun execute(context: Context, event: ActionEvent) {
            if (event.params["cbg_fullscreen"] == null) {
                event.params["cbg_fullscreen"] = event.params["full"]
            }
            if (event.params["cbg_fullscreen_scope"] == null) {
                event.params["cbg_fullscreen_scope"] = event.params["scope"]
            }
            if (event.params["cbg_statusbar_text_style"] == null) {
                event.params["cbg_statusbar_text_style"] = event.params["statusbar_text_style"]
            }
            val fullscreen = event.params["cbg_fullscreen"] ?: return
            val scope = event.params["cbg_fullscreen_scope"] ?: "url"
            val style = event.params["cbg_statusbar_text_style"]

            addRule(event.webUrl, scope, fullscreen, style)
            // Reports the mode actually in force after addRule, not the one requested: a request
            // for 5 is stored but reported as 0, and when disabled the previous mode is reported.
            val mode = fullscreenMode
            val callbackMode = if (isFullscreenType(mode)) mode else 0
            sendCallback(event, callbackMode)
        }
    }

    private fun addRule(url: String, type: String, param: String, label: String?) {
        // A non-numeric mode is reported and treated as 0, the normal layout.
        val mode = try {
            param.toInt()
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportException(e)
            0
        }

        val rule = FullscreenStrategy().apply {
            this.url = url
            this.type = type
            this.mode = mode
            this.label = label
        }
        val removes = ArrayList<FullscreenStrategy>()
        if (rules.isNotEmpty()) {
            for (oldRule in rules) {
                if (oldRule.matchesStrategy(rule)) {
                    removes.add(oldRule)
                }
            }
            rules.removeAll(removes.asReversed())
        }
        // Appended last so it outranks every older rule for the same URLs.
        rules.add(rule)

        // The new rule may not match the current URL, in which case an older matching rule, or
        // mode 0, is applied.
        applyFullscreenState()
    }

    /**
     * Kept as one instance so a pending post can be removed and replaced.
     */
    private val refreshRunnable = Runnable {
        refreshNavIcons()
    }

    override fun setWebView(webView: BaseWebView) {
        super.setWebView(webView)
        // Computed before the enabled check, so it is set even when the handler is disabled.
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop.toFloat()

        if (!isEnabled) {
            return
        }

        // A page already loaded when the view is attached gets its URL flags without waiting for
        // the next onPageStarted.
        currentUrl?.let {
            applyUrlParams(it)
            applySwipeBackFromUrl(it)
        }
    }

    override fun onPageStarted(url: String, favicon: Bitmap?) {
        super.onPageStarted(url, favicon)
        applyUrlParams(url)
        applySwipeBackFromUrl(url)
    }

    override fun onSystemUiVisibilityChange(visibility: Int) {
        super.onSystemUiVisibilityChange(visibility)
        // Only this one visibility value triggers a refresh; removing before posting leaves at
        // most one pending refresh, which runs 100 ms after the last such change.
        if (visibility == 100) {
            // 延迟刷新导航图标与全屏状态
            ThreadUtils.getMainHandler().removeCallbacks(refreshRunnable)
            ThreadUtils.getMainHandler().postDelayed(refreshRunnable, 100)
        }
    }

    override fun shouldOverrideUrlLoading(url: String): Boolean {
        return super.shouldOverrideUrlLoading(url)
    }

    override fun onScrollChanged(view: View, l: Int, t: Int, oldl: Int, oldt: Int) {
        // Scroll steps equal to the bar height upward, or outside a touch, are skipped.
        if (oldt - t == bottomNavHeight || !touchActive) {
            return
        }

        // Half the scroll delta, keeping its sign; for example t going from 300 to 260 gives dy =
        // -20, which slides the bar in if 20 reaches touchSlop and the bar is hidden, while 260 to
        // 300 gives 20 and slides it out if it is visible and t is at least the bar height.
        val dy = ((t - oldt) * 0.5).toInt()
        if (shouldToggleBottomNav(dy)) {
            if (dy < 0) {
                hideAnimator?.start()
            } else if (t >= bottomNavHeight) {
                showAnimator?.start()
            }
        }
    }

    override fun onPageFinished(url: String) {
        super.onPageFinished(url)
        val activity = activity
        // Swipe-back disabled by a URL stays off only while the web view has history to go back
        // to; on the first page it is turned back on.
        if (!swipeBackEnabled && isEnabled && activity is SwipeBackActivity) {
            if (webView.canGoBack()) {
                activity.setSwipeBackEnable(swipeBackEnabled)
            } else {
                activity.setSwipeBackEnable(true)
            }
        }

        // 页面加载完成后稍后再应用一次全屏状态
        ThreadUtils.getMainHandler().postDelayed({ applyFullscreenState() }, 50)
    }

    override fun getInnerActions(): List<InnerAction> {
        return listOf(fullscreenAction)
    }

    /**
     * The substring test avoids parsing URLs that cannot carry the flag. A rule is added only when
     * cbg_fullscreen is an actual query name; otherwise, only in dialog mode, the existing rules
     * are re-applied to the new URL.
     */
    private fun applyUrlParams(url: String?) {
        if (url == null || !isEnabled) {
            return
        }

        if (url.contains("cbg_fullscreen")) {
            val uri = Uri.parse(url)
            if (uri.queryParameterNames.contains("cbg_fullscreen")) {
                // URL flags default to domain scope, unlike the action, which defaults to url.
                val scope = uri.getQueryParameter("cbg_fullscreen_scope") ?: "domain"
                val fullscreen = uri.getQueryParameter("cbg_fullscreen") ?: "0"
                val style = uri.getQueryParameter("cbg_statusbar_text_style")

                addRule(url, scope, fullscreen, style)
            } else if (isDialogMode()) {
                applyFullscreenState()
            }
        } else if (isDialogMode()) {
            applyFullscreenState()
        }
    }

    private fun applySwipeBackFromUrl(url: String?) {
        val activity = activity
        // Reset first so a flag from the previous page does not carry over.
        swipeBackEnabled = true
        if (url == null || !isEnabled || activity !is SwipeBackActivity) {
            return
        }
        if (url.contains("close_cbg_swipeback")) {
            val uri = Uri.parse(url)
            val swipeBack = uri.getQueryParameter("close_cbg_swipeback")
            // Any value other than "1", including a missing one, enables swipe-back.
            val enabled = swipeBack != "1"
            swipeBackEnabled = enabled
            activity.setSwipeBackEnable(enabled)
        }
    }

    private fun isDialogMode(): Boolean {
        return activity?.intent?.getBooleanExtra("KEY_DIALOG_MODE", false) ?: false
    }

    private fun findDialogLayout(): DialogActivityLayout? {
        // Null when the activity has no dialog container, which skips the status bar hiding.
        return activity?.window?.decorView?.findViewById(R.id.container_dialog_activity)
    }

    /**
     * Returns null when currentUrl is null or no rule matches; callers treat that as mode 0.
     */
    private fun findMatchingRule(): FullscreenStrategy? {
        for (i in rules.indices) {
            val rule = rules[rules.size - i - 1]
            if (currentUrl != null && rule.matchesUrl(currentUrl!!)) {
                return rule
            }
        }

        return null
    }

    private fun applyFullscreenState() {
        val rule = findMatchingRule()
        if (rule != null) {
            applyFullscreenType(rule.mode)
        } else {
            applyFullscreenType(0)
        }

        // Runs after the type is applied, using the same newest matching rule.
        applyStatusBarStyle()
    }

    private fun applyStatusBarStyle() {
        if (!isEnabled) {
            return
        }

        val rule = findMatchingRule()
        val style = rule?.label
        // "dark" and "light" force the status bar colour; any other style leaves it alone unless
        // an earlier rule changed it.
        if ("dark" == style) {
            statusBarStyleApplied = true
            EquipViewUtils.setStatusBarDark(activity!!, true)
        } else if ("light" == style) {
            statusBarStyleApplied = true
            EquipViewUtils.setStatusBarDark(activity!!, false)
        } else if (statusBarStyleApplied) {
            EquipViewUtils.setStatusBarDark(activity!!, !DarkModeManager.isDarkMode())
        }
    }

    private fun applyFullscreenType(type: Int) {
        if (!isEnabled) {
            return
        }
        // Tagged before the change check, so fillStatusParams sees the current type even when
        // nothing else changes.
        webView.setTag(R.id.tag_web_fullscreen, type)
        var modeChanged = false
        if (fullscreenMode != type) {
            fullscreenMode = type
            modeChanged = true
        }
        val activity = activity
        val dialogLayout = findDialogLayout()
        if (dialogLayout != null) {
            // In dialog mode only types 1 and 3 hide the status bar; for every other type the
            // activity's own status bar view is hidden on each call.
            val fullStatus = type == 1 || type == 3
            if (modeChanged) {
                dialogLayout.setStatusBarHidden(fullStatus)
            }
            if (activity is CustomWebActivity && !fullStatus) {
                val viewHelper = activity.viewHelper
                viewHelper.statusBarView.visibility = View.GONE
            }
        }
        fullscreenMode = type
        val fullscreen = isFullscreenType(type)
        if (activity is CustomWebActivity) {
            // View changes run only when the type differs from the last one, so repeated calls do
            // not redo the layout.
            if (modeChanged) {
                if (fullscreen) {
                    if (fullscreenMode == 1 || fullscreenMode == 3) {
                        activity.viewHelper.toolbarContainer.visibility = View.GONE
                    } else {
                        activity.viewHelper.toolbarContainer.visibility = View.VISIBLE
                        activity.viewHelper.toolbarContainer.findViewById<View>(R.id.layout_toolbar).visibility =
                            View.GONE
                    }
                } else {
                    activity.viewHelper.toolbarContainer.visibility = View.VISIBLE
                    activity.viewHelper.toolbarContainer.findViewById<View>(R.id.layout_toolbar).visibility =
                        View.VISIBLE
                }

                bottomNavigationLayout = activity.viewHelper.bottomNavigationLayout
                bottomNavigationLayout.visibility =
                    if (!fullscreen || fullscreenMode == 3 || fullscreenMode == 4) View.GONE else View.VISIBLE

                if (fullscreen) {
                    // Inflated at most once, while the container is empty, and never for mode 3;
                    // mode 4 inflates it even though the container is hidden.
                    if (bottomNavigationLayout.childCount == 0 && fullscreenMode != 3) {
                        inflateBottomNavigation(activity)
                    }
                }
            }
            // Runs on every apply, not just on a change, so a bar slid away by scrolling is
            // brought back.
            if (fullscreen && !bottomNavVisible) {
                hideAnimator?.start()
            }
        }
    }

    private fun shouldToggleBottomNav(dy: Int): Boolean {
        // Only modes 1 and 2 slide the bar, and only when both animators exist and neither is
        // running. An upward step needs at least touchSlop and a hidden bar, and a downward step
        // needs a visible bar.
        if (fullscreenMode == 1 || fullscreenMode == 2) {
            return hideAnimator != null
                && !hideAnimator!!.isRunning
                && showAnimator != null
                && !showAnimator!!.isRunning
                && if (dy <= 0) {
                Math.abs(dy) >= touchSlop && !bottomNavVisible
            } else {
                bottomNavVisible
            }
        }
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initBottomAnimations(webView: CustomWebView) {
        // Read once, so the bar must already be laid out; inflateBottomNavigation posts this call
        // for that reason.
        bottomNavHeight = bottomNavigationLayout.height
        hideAnimator = ObjectAnimator.ofFloat(
            bottomNavigationLayout, "translationY", bottomNavHeight.toFloat(),
            0f
        ).apply {
            duration = 150
            addListener(object : AnimatorStartListener() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    bottomNavVisible = true
                }
            })
            addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation: ValueAnimator ->
                val value = animation.animatedValue as Float
                val layoutParams = bottomNavigationLayout.layoutParams
                // The layout height grows as the bar slides in; with a 120 px bar, an animated
                // value of 60 gives a height of 60.
                layoutParams.height = (bottomNavHeight - value).toInt()
                bottomNavigationLayout.layoutParams = layoutParams
            })
        }
        showAnimator = ObjectAnimator.ofFloat(
            bottomNavigationLayout, "translationY", 0f,
            bottomNavHeight.toFloat()
        ).apply {
            duration = 150
            addListener(object : AnimatorStartListener() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    bottomNavVisible = false
                }
            })
            addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation: ValueAnimator ->
                val value = animation.animatedValue as Float
                val layoutParams = bottomNavigationLayout.layoutParams
                val height = (bottomNavHeight - value).toInt()
                // The height is written only when it reaches 0, so the bar keeps its full height
                // while sliding and collapses at the end.
                if (height == 0) {
                    layoutParams.height = height
                    bottomNavigationLayout.layoutParams = layoutParams
                }
            })
        }
        webView.setWebOnTouchListener { v: View?, event: MotionEvent ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> touchActive = true
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> touchActive = false
            }
            // Returning false leaves the touch for the web view to handle.
            false
        }
    }

    private fun inflateBottomNavigation(activity: Activity) {
        // The layout is inflated straight into the bottom container, which becomes its parent.
        val root = View.inflate(activity, R.layout.layout_webview_bottm_navigation, bottomNavigationLayout)
        val forward = root.findViewById<ImageView>(R.id.iv_webview_forward)
        // The forward icon is dimmed when there is no forward history; refreshNavIcons updates it
        // later.
        EquipViewUtils.tintImageView(
            forward,
            DarkModeManager.getAdaptiveColor(this.activity, if (webView.canGoForward()) R.color.icon_color else R.color.textColor3)
        )
        root.findViewById<ImageView>(R.id.iv_webview_back).setOnClickListener {
            // Back walks the web history first and closes the activity only when there is none
            // left.
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                activity.finish()
            }
        }
        root.findViewById<ImageView>(R.id.iv_webview_back_to_app_home).setOnClickListener {
            activity.finish()
        }
        root.findViewById<ImageView>(R.id.iv_webview_forward).setOnClickListener {
            if (webView.canGoForward()) {
                webView.goForward()
            }
        }
        // Posted so the bar is measured before its height is read; only a CustomWebView gets the
        // scroll animations.
        bottomNavigationLayout.post {
            if (webView is CustomWebView) {
                initBottomAnimations(webView as CustomWebView)
            }
        }
    }

    private fun refreshNavIcons() {
        if (activity != null) {
            val activity = activity
            // Returns before re-applying the fullscreen state when no forward icon exists, for
            // example when the bar was never inflated.
            val forward = activity!!.findViewById<View>(R.id.iv_webview_forward) ?: return
            if (forward is ImageView) {
                EquipViewUtils.tintImageView(
                    forward,
                    DarkModeManager.getAdaptiveColor(activity,if (webView.canGoForward()) R.color.icon_color else R.color.textColor3)
                )
            }
            applyFullscreenState()
        }
    }
}
