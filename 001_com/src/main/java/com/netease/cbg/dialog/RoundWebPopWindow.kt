/*
 * A bottom-sheet dialog fragment that shows a web page, optionally with a title and a fixed
 * WebView height, all read from its arguments. onCreateView inflates dialog_round_web,
 * onViewCreated copies the targetUrl, targetHeight and title arguments into fields, and initView
 * then applies them to the views. onStart looks up the sheet's BottomSheetBehavior, registers a
 * callback that requests the expanded state when a drag begins, and sets the peek height. Each
 * override first offers its call to ThunderUtil through a static thunder field and returns
 * ThunderUtil's result when canDrop accepts it.
 */
package com.netease.cbg.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.netease.cbg.R
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.web.CustomWebView
import com.netease.cbg.web.WebViewFactory
import com.netease.cbgbase.utils.DisplayUtil

@SuppressLint("InflateParams")
class RoundWebPopWindow : BottomSheetDialogFragment() {

    /**
     * These are set only in onViewCreated, so the getters return null until the view has been
     * created.
     */
    private var title: String? = null
    private var targetHeight: Int? = null

    fun getTargetHeight(): Int? {
        return targetHeight
    }

    fun getTargetUrl(): String? {
        return targetUrl
    }

    private var targetUrl: String? = null

    fun getTitle(): String? {
        return title
    }

    /**
     * Keeps the behavior it is registered on so it can change that behavior's state from inside
     * the callback.
     */
    private class ExpandOnCollapseCallback(
        private val behavior: BottomSheetBehavior<FrameLayout>
    ): BottomSheetBehavior.BottomSheetCallback(){

        /**
         * Only STATE_DRAGGING is acted on; every other state change passes through with no effect.
         */
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            val thunderInfo = thunder ?: null
            if (thunderInfo != null &&
                ThunderUtil.canDrop(arrayOf(bottomSheet, newState), arrayOf(
                        View::class.java,
                        Int::class.java,
                    ), this, thunderInfo,false,14045)
            ){
                ThunderUtil.dropVoid(arrayOf(bottomSheet, newState), arrayOf(
                    View::class.java,
                    Int::class.java,
                ), this, thunderInfo,false,14045)
                return
            }
            // 开始拖动时直接切换到展开状态
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        /**
         * Does nothing beyond the ThunderUtil guard; it exists because BottomSheetCallback
         * declares onSlide abstract.
         */
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            val thunderInfo = thunder ?: null
            if (thunderInfo != null &&
                ThunderUtil.canDrop(arrayOf(bottomSheet, slideOffset), arrayOf(
                        View::class.java,
                        java.lang.Float.TYPE,
                    ), this, thunderInfo,false,14046)
            ){
                ThunderUtil.dropVoid(arrayOf(bottomSheet, slideOffset), arrayOf(
                    View::class.java,
                    java.lang.Float.TYPE,
                ), this, thunderInfo,false,14046)
                return
            }
        }

        /**
         * The callback has its own thunder field, separate from the fragment's, so its calls are
         * guarded independently.
         */
        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }

    override fun onStart() {
        val thunderInfo = thunder ?: null
        if (thunderInfo != null &&
            ThunderUtil.canDrop(arrayOf(), null, this, thunderInfo,false,14044)
        ){
            ThunderUtil.dropVoid(arrayOf(), null, this, thunderInfo,false,14044)
            return
        }
        // super.onStart runs first so the dialog exists before its design_bottom_sheet container
        // is looked up. setBottomSheetCallback replaces any callback that was set before.
        super.onStart()
        val behavior =
            BottomSheetBehavior.from<FrameLayout>(dialog?.findViewById(R.id.design_bottom_sheet))
        behavior.setBottomSheetCallback(ExpandOnCollapseCallback(behavior))

        // 使用自动计算的折叠高度
        behavior.peekHeight = -1
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val thunderInfo = thunder ?: null
        if (thunderInfo != null &&
            ThunderUtil.canDrop(arrayOf(inflater, container, savedInstanceState), arrayOf(
                    LayoutInflater::class.java,
                    ViewGroup::class.java,
                    Bundle::class.java,
                ), this, thunderInfo,false,14043)
        ){
            val rst = ThunderUtil.drop(arrayOf(inflater, container, savedInstanceState), arrayOf(
                LayoutInflater::class.java,
                ViewGroup::class.java,
                Bundle::class.java,
            ), this, thunderInfo,false,14043)
            return rst as View
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.dialog_round_web, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val thunderInfo = thunder ?: null
        if (thunderInfo != null &&
            ThunderUtil.canDrop(arrayOf(view, savedInstanceState), arrayOf(
                    View::class.java,
                    Bundle::class.java,
                ), this, thunderInfo,false,14042)
        ){
            ThunderUtil.dropVoid(arrayOf(view, savedInstanceState), arrayOf(
                View::class.java,
                Bundle::class.java,
            ), this, thunderInfo,false,14042)
            return
        }
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws if the fragment has no arguments. A missing targetHeight reads
        // as 0, which initView treats as no fixed height, and missing strings become null.
        targetUrl = requireArguments().getString("targetUrl")
        targetHeight = requireArguments().getInt("targetHeight")
        title = requireArguments().getString("title")
        initView()
    }

    private fun initView() {
        val thunderInfo = thunder ?: null
        if (thunderInfo != null &&
            ThunderUtil.canDrop(arrayOf(), null, this, thunderInfo,false,14041)
        ){
            ThunderUtil.dropVoid(arrayOf(), null, this, thunderInfo,false,14041)
            return
        }
        // The dispatcher is attached before loadUrl below, so it is already in place when the page
        // starts loading.
        view?.findViewById<CustomWebView>(R.id.equip_desc_webview)?.let {
            it.setWebHookDispatcher(WebViewFactory.createWebView(it))
        }

        // 带标题的话
        view?.findViewById<TextView>(R.id.publish_dialog_title)?.let {
            // A null or empty title hides the title view entirely rather than showing it blank.
            if (TextUtils.isEmpty(title)) {
                it.isVisible = false
            } else {
                it.text = title
                it.isVisible = true
            }
        }

        view?.findViewById<WebView>(R.id.equip_desc_webview)?.run {
            targetUrl?.let {
                loadUrl(it)
            }

            val imm: InputMethodManager =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Posted so the hide runs after the view has a window token; HIDE_NOT_ALWAYS leaves a
            // keyboard that was forced open.
            post { imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS) }
            targetHeight?.let { height ->
                if (height > 0) {
                    layoutParams = layoutParams.apply {
                        this.height = DisplayUtil.dpToPx(height)
                    }
                }
            }
        }

        // 圆角布局 显示
        view?.findViewById<View>(R.id.publish_round_layout)?.visibility = View.VISIBLE
    }

    /**
     * Read at the start of every fragment override shown here; setting it routes those calls
     * through ThunderUtil.
     */
    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
