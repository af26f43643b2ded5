/*
 * Keeps a letter index beside an H5 page in step with its scrolling. create attaches the web view.
 * When H5 navigation is enabled, the index is found or added on a posted callback and JS hooks are
 * registered. The page's pass_navigation prompt fills letterPositions, scroll events choose the
 * selected letter, and index touches scroll either the web view itself or its nearest
 * NestedScrollView ancestor.
 */
package com.netease.cbg.viewholder

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import com.netease.cbg.R
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.fragments.CbgBaseFragment
import com.netease.cbg.web.WebLifecycleHook
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.CollectionUtils
import com.netease.cbgbase.utils.ScreenUtils
import com.netease.cbgbase.web.CustomWebView
import com.netease.cbgbase.widget.AlphabetView
import app.darkmode.DarkModeManager
import app.ext.intDpToPx
import org.json.JSONArray
import org.json.JSONObject
import app.webview3.DefaultWebHandler
import app.webview.WebViewListenerGroup

/**
 * H5 楼层滚动与锚点导航的处理器。桥接 Web 的 `pass_navigation` 提示与可选 Web 自滚，
 * 更新字母定位并滚动原生 NestedScrollView。
 */
class WebScrollHandler {

    private lateinit var webView: CustomWebView
    /**
     * A null value means navigation is inactive. Scrolling, updating, hook registration and
     * binding all return early on null.
     */
    private var alphabetView: AlphabetView? = null

    /** 字母 -> Web 内楼层顶部位置（px），由 JS 提示填充。 */
    internal val letterPositions = ArrayList<LetterPosition>()

    /** Web 自身滚动被接管（而非滚动滚动视图）时为 true。 */
    private var useWebViewScroll: Boolean = false
    /**
     * Set only by setNavigationEnabled. It decides whether freshly received positions are shown at
     * once.
     */
    private var hasNavigation: Boolean = false
    /**
     * In scroll-view mode the index is shown only while this is true, unless the user is touching
     * it.
     */
    private var isPinned: Boolean = false

    /** Web 内内容在原生滚动视图中的初始偏移。 */
    private var initialScrollTop: Int = -1
    /**
     * Starts at -1. It is updated by index taps and by each visible update, so bindAlphabetView
     * can restore the last position.
     */
    private var lastScrollOffset: Int = -1

    /** 将 [WebScrollHandler] 绑定到 [webView]；字母仅在产品启用导航时显示。 */
    private fun attachWebView(fragment: CbgBaseFragment?, webView: CustomWebView, useWebViewScroll: Boolean) {
        // The web view is assigned before any early return, so setNavigationEnabled can post on it
        // even when navigation is unsupported.
        this.webView = webView
        // A null fragment, activity or product ends setup silently, leaving alphabetView null.
        val activity = fragment?.cbgActivity ?: return
        val productContext = activity.currentProduct ?: return
        if (!productContext.productConfig.equipDetailConfig.supportH5Navigation.isEnabled()) {
            return
        }
        this.useWebViewScroll = useWebViewScroll
        // Posted so that the index lookup and insertion run later from the web view's message
        // queue rather than during this call.
        webView.post { setupAlphabetView(useWebViewScroll, this, activity, fragment, webView) }
    }

    /** 开关导航字母；开启时重绑定字母视图。 */
    fun setNavigationEnabled(enabled: Boolean) {
        hasNavigation = enabled
        // Disabling only clears the flag. An index already on screen is not hidden here.
        if (!hasNavigation) return
        webView.post { bindAlphabetView(this) }
    }

    /** 将 Web 滚动到 [offset]，按当前滚动模式平移 Web 或滚动滚动视图。 */
    internal fun scrollToOffset(offset: Int) {
        if (alphabetView == null) return
        // Offsets are relative to initialScrollTop. For example, a baseline of 300 and a letter
        // top of 120 scroll to 420.
        if (useWebViewScroll) {
            webView.scrollTo(0, initialScrollTop + offset)
        } else {
            // Walks up the parent chain to the first NestedScrollView. If there is none, nothing
            // scrolls, but lastScrollOffset is still recorded.
            var viewParent = webView.parent as? View
            while (viewParent != null && viewParent !is NestedScrollView) {
                viewParent = viewParent.parent as? View
            }
            if (viewParent is NestedScrollView) {
                viewParent.smoothScrollTo(0, initialScrollTop + offset)
            }
        }
        lastScrollOffset = offset
    }

    /** 根据 [webViewScrollOffset] 与各楼层位置更新字母视图。 */
    private fun updateAlphabetView(webViewScrollOffset: Int, letters: List<LetterPosition>?) {
        val alphabetViewRef = alphabetView ?: return
        var fromLetters = true
        // A non-null list means fresh data, so the labels are rebuilt. With null, the stored
        // positions are reused and the labels are left as they are.
        val positions = letters ?: letterPositions.also { fromLetters = false }
        if (CollectionUtils.isEmpty(positions)) {
            alphabetViewRef.visibility = View.GONE
            return
        }
        if (fromLetters) {
            alphabetViewRef.setAlphabet(Array(positions.size) { positions[it].letter })
        }

        val adSpaceHeight: Int
        // In scroll-view mode, while not being touched, the index hides unless pinned. It also
        // hides once the remaining web height is at or below a threshold.
        if (!useWebViewScroll && !alphabetViewRef.isTouching) {
            if (!isPinned) {
                alphabetViewRef.visibility = View.GONE
                return
            }
            val space = webView.height - webViewScrollOffset
            val parent = alphabetViewRef.parent as? View ?: return
            val top = (parent.height - alphabetViewRef.height) / 2
            // Threshold example: parent height 1000 and index height 400 give top 300. With a
            // status bar of 60, a title bar of 120 and 40dp of 120, the threshold is
            // 300-60-120-120+400=400.
            adSpaceHeight = top - ScreenUtils.getStatusBarHeight(webView.context as Activity) - ScreenUtils.getTitleBarHeight(webView.context) - intDpToPx(40) + alphabetViewRef.height
            if (space <= adSpaceHeight) {
                alphabetViewRef.visibility = View.GONE
                return
            }
        }

        // Picks the last letter in list order whose top is at or above the offset, falling back to
        // the first letter. For tops A0, B500, C1200 and offset 700 this gives B; a negative
        // offset gives A.
        val currentLetter = positions.map { letter ->
            if (webViewScrollOffset - letter.top >= 0) letter.letter else null
        }.findLast { it != null } ?: positions[0].letter

        alphabetViewRef.setSelectedAlphabet(currentLetter)
        alphabetViewRef.visibility = View.VISIBLE
        lastScrollOffset = webViewScrollOffset
    }

    /** Web 内容被固定或滚动时调用。 */
    fun onWebScrolled(pinned: Boolean, scrollTop: Int, scrollHeight: Int) {
        if (alphabetView == null) return
        // The baseline is captured only on the first change in pinned state. Later pin changes
        // leave it fixed.
        if (pinned != isPinned) {
            isPinned = pinned
            if (initialScrollTop == -1) {
                initialScrollTop = scrollHeight
            }
        }
        // Converts the raw scroll position into an offset from the baseline before selecting a
        // letter.
        updateAlphabetView(scrollTop - initialScrollTop, null)
    }

    /**
     * 将 pass_navigation JS 提示与可选 Web 自滚钩子注册到 [webHookDispatcher]。
     */
    private fun registerNavigationHook(webHookDispatcher: WebViewListenerGroup) {
        // When setup failed, no hooks are registered at all, so the page's prompts fall through to
        // other listeners.
        if (alphabetView == null) return

        webHookDispatcher.addListener(object : DefaultWebHandler() {

            override fun onJsPrompt(url: String?, message: String?, callback: String?): Boolean {
                // Only this message with a non-null callback is handled here. Every other prompt
                // goes to super.
                if (message == "pass_navigation" && callback != null) {
                    LogHelper.log("TabEquipDetailH5NavigationHelper", "pass_navigation")
                    LogHelper.log("TabEquipDetailH5NavigationHelper", callback)
                    // The list is cleared before parsing. A parse error can leave it partly
                    // filled, and the prompt then falls through to super.
                    letterPositions.clear()
                    try {
                        // The callback is a JSON object whose "data" field is a string holding an
                        // array of letter/top objects. Each top is in dp and is converted to px.
                        val letterList = JSONArray(JSONObject(callback).optString("data"))
                        for (i in 0 until letterList.length()) {
                            val `object` = letterList.getJSONObject(i)
                            val letter = `object`.optString("letter")
                            val top = intDpToPx(`object`.optInt("top"))
                            letterPositions.add(LetterPosition(letter, top))
                        }
                        // Positions are always stored. When navigation is off, they are shown
                        // later by bindAlphabetView.
                        if (hasNavigation) {
                            updateAlphabetView(0, letterPositions)
                        }
                        // Returning true marks the prompt as handled.
                        return true
                    } catch (e: Exception) {
                        LogHelper.logException(e)
                    }
                }
                return super.onJsPrompt(url, message, callback)
            }
        })

        // In web-scroll mode, every scroll is reported as pinned with a scrollHeight of 0, so the
        // first event sets the baseline to 0.
        if (useWebViewScroll) {
            webHookDispatcher.addListener(object : DefaultWebHandler() {
                override fun onScrollChanged(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                    super.onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY)
                    onWebScrolled(true, scrollY, 0)
                }
            })
        }
    }

    internal class LetterPosition(val letter: String, val top: Int)

    companion object {
        /**
         * The only way to build a handler. With a null fragment the handler exists, but navigation
         * stays inactive.
         */
        fun create(fragment: CbgBaseFragment?, webView: CustomWebView, useWebViewScroll: Boolean): WebScrollHandler {
            val webScrollHandler = WebScrollHandler()
            webScrollHandler.attachWebView(fragment, webView, useWebViewScroll)
            return webScrollHandler
        }

        private fun setupAlphabetView(
            useWebViewScroll: Boolean,
            webScrollHandler: WebScrollHandler,
            activity: CbgBaseActivity,
            fragment: CbgBaseFragment?,
            webView: CustomWebView
        ) {
            try {
                if (!useWebViewScroll) {
                    // In scroll-view mode an index already in the activity's decor view is reused
                    // by id, so handlers in the same activity share one view.
                    val activityRoot = activity.window.decorView.findViewById<AlphabetView>(R.id.h5_navigation_alphabetview)
                    webScrollHandler.alphabetView = activityRoot
                }
                // Returning here skips creation, but the finally block still registers the hooks.
                if (webScrollHandler.alphabetView != null) return

                val rootView: ViewGroup = if (useWebViewScroll) {
                    // A null fragment view makes this cast throw. The catch below then leaves
                    // navigation off.
                    fragment?.view as ViewGroup
                } else {
                    activity.window.decorView as ViewGroup
                }
                // The index is 20dp wide, aligned to the end and centred vertically with a 5dp end
                // margin. It starts GONE until positions arrive.
                val params = FrameLayout.LayoutParams(intDpToPx(20), FrameLayout.LayoutParams.WRAP_CONTENT)
                params.gravity = Gravity.END or Gravity.CENTER_VERTICAL
                params.setMarginEnd(intDpToPx(5))
                webScrollHandler.alphabetView = AlphabetView(activity).apply {
                    setTextAreaHeight(intDpToPx(20).toFloat())
                    id = R.id.h5_navigation_alphabetview
                    setSelectedAlphabetBigDotResId(R.drawable.icon_water_droplet)
                    setSelectedAlphabetBackgroundColor(
                        DarkModeManager.getAdaptiveColor(R.color.colorPrimaryNew1)
                    )
                    setBackgroundResource(R.drawable.shape_bg_equip_detail_h5_navigation)
                    setVisibility(View.GONE)
                    setAlphabetColor(Color.parseColor("#E5E5E5"))
                    setTypeface(Typeface.DEFAULT)
                    if (useWebViewScroll) {
                        // In web-scroll mode, parents are kept from intercepting drags on the
                        // index.
                        setDisallowParentIntercept(true)
                    }
                }
                // Lets the index's children draw outside the root's bounds.
                rootView.clipChildren = false
                rootView.addView(webScrollHandler.alphabetView, params)
            } catch (e2: Exception) {
                // Any failure clears alphabetView, so hook registration in finally returns at
                // once.
                webScrollHandler.alphabetView = null
            } finally {
                webScrollHandler.registerNavigationHook(webView.webHookDispatcher)
            }
        }

        private fun bindAlphabetView(webScrollHandler: WebScrollHandler) {
            if (webScrollHandler.alphabetView == null) return
            // Reapplies the stored positions, rebuilding the labels, at the last offset.
            webScrollHandler.updateAlphabetView(webScrollHandler.lastScrollOffset, webScrollHandler.letterPositions)
            // Dispatches the cbg:getletterspos event to the page through the web view.
            WebLifecycleHook.dispatch(webScrollHandler.webView, "cbg:getletterspos", null)
            webScrollHandler.alphabetView?.setOnAlphabetTouchedListener(AlphabetTouchListener(webScrollHandler))
        }
    }
}
