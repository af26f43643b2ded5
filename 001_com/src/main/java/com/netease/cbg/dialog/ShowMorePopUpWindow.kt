/*
 * Builds and configures a "more" drop-down menu as a PopupWindow whose rows are inflated from a
 * list of function keys. The caller must call setFunctionList, which fills the rows, wires each
 * row's click to a companion handler and attaches the layout as the popup's content, before
 * showing popupWindow. Each handler logs a tracking event, may require login through the host
 * CbgBaseActivity or LoginManager, then starts an activity and dismisses the popup. Every method
 * first asks ThunderUtil whether a registered Thunder should take over the call; if so, the call
 * is handed to drop or dropVoid and the normal body is skipped, otherwise canTrace is called with
 * that method's own integer id.
 */
package com.netease.cbg.dialog

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.core.content.ContextCompat

import tracking.ClickEvent

import app.darkmode.DarkModeManager

import account.login.LoginManager

import com.netease.cbg.R
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.activities.EquipListFilterActivityV2
import com.netease.cbg.activities.MessageCategoryActivity
import com.netease.cbg.activities.TradeHistoryActivity
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ChannelConfig
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductContext
import com.netease.cbg.config.FilterConfig
import com.netease.cbg.databinding.FunctionItemBinding
import com.netease.cbg.databinding.PopUpListLayoutBinding
import com.netease.cbg.helper.GameNavigator
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.DisplayUtil
import com.netease.cbgbase.utils.ResourceUtils
import com.netease.xyqcbg.activities.QRScanActivity

import login.LoginListener

/**
 * The constructor's productFactory parameter is not a property; init copies it into the private
 * field, which supplies the unread-message count, the game logo URL, the identifier and the filter
 * search key.
 */
class ShowMorePopUpWindow(val context: Context, productFactory: ProductContext) {
    /**
     * Created once per instance, but it has no content until setFunctionList runs.
     */
    val popupWindow = PopupWindow(context)
    private val productFactory: ProductContext

    /**
     * Handed to LoginManager.ensureLoggedIn when the message row is tapped. Opening the message
     * category and dismissing the popup both happen here, after login succeeds, not in the click
     * handler.
     */
    class OpenMessageCategoryCallback(private val window: ShowMorePopUpWindow) : LoginListener() {
        override fun onLoginSuccess() {
            // Uses the callback's own companion thunder, which is separate from the outer class's
            // thunder.
            if (thunder != null && ThunderUtil.canDrop(arrayOfNulls(0), null, this, thunder, false, 1374)) {
                ThunderUtil.dropVoid(arrayOfNulls(0), null, this, thunder, false, 1374)
                return
            } else {
                ThunderUtil.canTrace(1374)
            }
            MessageCategoryActivity.openMessageCategoryActivity(window.context)
            window.popupWindow.dismiss()
        }

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }

    /**
     * Used by onScanClick only when no role is logged in. Once login succeeds, it opens the QR
     * scan screen without dismissing the popup, because onScanClick has already dismissed it.
     */
    class QRScanLoginCallback(private val window: ShowMorePopUpWindow) : LoginListener() {
        override fun onLoginSuccess() {
            if (thunder != null && ThunderUtil.canDrop(arrayOfNulls(0), null, this, thunder, false, 1515)) {
                ThunderUtil.dropVoid(arrayOfNulls(0), null, this, thunder, false, 1515)
                return
            } else {
                ThunderUtil.canTrace(1515)
            }
            window.context.startActivity(Intent(window.context, QRScanActivity::class.java))
        }

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }

    /**
     * Inflates the menu layout once, on first access, so repeated setFunctionList calls reuse the
     * same root view. bindingThunder can supply a different binding instead of the inflated one.
     */
    private val mBindingHolder = lazy {
        if (bindingThunder != null && ThunderUtil.canDrop(arrayOfNulls(0), null, this, bindingThunder, false, 1503)) {
            ThunderUtil.drop(arrayOfNulls(0), null, this, bindingThunder, false, 1503) as PopUpListLayoutBinding
        } else {
            ThunderUtil.canTrace(1503)
            PopUpListLayoutBinding.inflate(LayoutInflater.from(context))
        }
    }

    /**
     * Every read goes through the thunder check. Without a hook, it returns the single lazily
     * inflated binding.
     */
    val mBinding: PopUpListLayoutBinding
        get() = if (thunder != null && ThunderUtil.canDrop(arrayOfNulls(0), null, this, thunder, false, 1684)) {
            ThunderUtil.drop(arrayOfNulls(0), null, this, thunder, false, 1684) as PopUpListLayoutBinding
        } else {
            ThunderUtil.canTrace(1684)
            mBindingHolder.value
        }

    init {
        this.productFactory = productFactory
    }

    /**
     * Calling this again rebuilds the rows from scratch. The message row always comes first. Other
     * keys are taken from functionList in a fixed order, whatever their order or duplicates in the
     * input, and unknown keys are ignored.
     */
    fun setFunctionList(functionList: ArrayList<String>) {
        val classes = arrayOf<Class<*>>(ArrayList::class.java)
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(functionList), classes, this, thunder, false, 1685)) {
            ThunderUtil.dropVoid(arrayOf<Any>(functionList), classes, this, thunder, false, 1685)
            return
        } else {
            ThunderUtil.canTrace(1685)
        }
        // Clears rows and dividers from any earlier call, so rows are not appended twice.
        mBinding.layoutFunctionItems.removeAllViews()
        val realFuncList = ArrayList<String>().apply {
            add("menu_msg_function")
            if (functionList.contains("recent_trade_function")) add("recent_trade_function")
            if (functionList.contains("download_game_function")) add("download_game_function")
            if (functionList.contains("scan_function")) add("scan_function")
        }
        // Never throws, because the message entry is always added. Since each entry appears at
        // most once, comparing with last puts dividers only between rows. For example, input
        // ["scan_function", "recent_trade_function"] gives message, recent trade and scan, so
        // three rows and two dividers.
        val last = realFuncList.last()
        for (item in realFuncList) {
            // Inflated against the root for correct layout params but not attached (false);
            // addView below attaches it to layoutFunctionItems.
            val itemBinding = FunctionItemBinding.inflate(LayoutInflater.from(context), mBinding.root, false)
            when (item) {
                "menu_msg_function" -> {
                    // mutate() gives this row its own drawable state, so the color filter below
                    // does not tint other users of the same resource.
                    itemBinding.ivFunctionIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.icon_menu_msg_gray
                        )?.mutate()
                    )
                    // -0x1 is 0xFFFFFFFF, opaque white as an ARGB int. SRC_ATOP paints it only
                    // over the icon's own pixels.
                    itemBinding.ivFunctionIcon.drawable.setColorFilter(-0x1, PorterDuff.Mode.SRC_ATOP)
                    itemBinding.tvFunctionName.setText("站内信")
                    // The red dot shows only when the cached new-message count is above zero. It
                    // is read once, when the list is built.
                    itemBinding.viewRedDot.visibility =
                        if (productFactory.cacheSource.getNewMsgNum() > 0) View.VISIBLE else View.GONE
                    // `this` is the ShowMorePopUpWindow instance. The handlers are static
                    // companion functions that take the window explicitly.
                    itemBinding.root.setOnClickListener {
                        onMessageClick(this, it)
                    }
                }
                "filter_function" -> {
                    itemBinding.ivFunctionIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.icon_menu_filter
                        )?.mutate()
                    )
                    itemBinding.ivFunctionIcon.drawable.setColorFilter(-0x1, PorterDuff.Mode.SRC_ATOP)
                    itemBinding.tvFunctionName.setText("筛选")
                    itemBinding.root.setOnClickListener {
                        onFilterClick(this, it)
                    }
                }
                "recent_trade_function" -> {
                    itemBinding.ivFunctionIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.icon_menu_trade_history
                        )?.mutate()
                    )
                    itemBinding.ivFunctionIcon.drawable.setColorFilter(-0x1, PorterDuff.Mode.SRC_ATOP)
                    itemBinding.tvFunctionName.setText("最近成交")
                    itemBinding.root.setOnClickListener {
                        onRecentTradeClick(this, itemBinding, it)
                    }
                }
                "download_game_function" -> {
                    // The game logo comes from a URL in the product config and is loaded through
                    // ImageLoader at 22dp square, converted to pixels for the current density. It
                    // is the only icon in the menu that is not tinted.
                    val imageRequest =
                        ImageLoader.ImageRequest(
                            itemBinding.ivFunctionIcon,
                            productFactory.productConfig.downloadGameApkConfig.gameLogoIcon.value()
                        )
                    imageRequest.width = DisplayUtil.dip2px(context, 22f)
                    imageRequest.height = DisplayUtil.dip2px(context, 22f)
                    ImageLoader.getInstance().load(imageRequest)
                    itemBinding.tvFunctionName.setText("下载游戏")
                    itemBinding.root.setOnClickListener {
                        onDownloadGameClick(this, itemBinding, it)
                    }
                }
                "scan_function" -> {
                    itemBinding.ivFunctionIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            context, R.drawable.icon_menu_scan
                        )?.mutate()
                    )
                    itemBinding.ivFunctionIcon.drawable.setColorFilter(-0x1, PorterDuff.Mode.SRC_ATOP)
                    itemBinding.tvFunctionName.setText("扫一扫")
                    itemBinding.root.setOnClickListener {
                        onScanClick(this, itemBinding, it)
                    }
                }
            }
            mBinding.layoutFunctionItems.addView(itemBinding.root)
            if (item != last) {
                val dividerLine =
                    LayoutInflater.from(context).inflate(R.layout.divider_line, mBinding.layoutFunctionItems, false)
                // Dividers are drawn at 20% opacity only in light mode and stay fully opaque in
                // dark mode.
                if (!DarkModeManager.isDarkModeEnabled(context)) {
                    dividerLine.alpha = 0.2f
                }
                mBinding.layoutFunctionItems.addView(dividerLine)
            }
        }
        // viewOutside is the area of the layout outside the menu; tapping it closes the popup.
        mBinding.viewOutside.setOnClickListener {
            onDismissClick(this, it)
        }
        // For this channel, both the content box and the indicator get an end margin of padding_L.
        // Each layoutParams is assigned back to itself so the view picks up the changed margin.
        if (ChannelConfig.getInstance().isTypeThreeExact) {
            (mBinding.layoutContent.layoutParams as FrameLayout.LayoutParams).marginEnd =
                ResourceUtils.getDimensionPixelSize(R.dimen.padding_L)
            mBinding.layoutContent.layoutParams = mBinding.layoutContent.layoutParams
            (mBinding.viewIndicator.layoutParams as LinearLayout.LayoutParams).marginEnd =
                ResourceUtils.getDimensionPixelSize(R.dimen.padding_L)
            mBinding.viewIndicator.layoutParams = mBinding.viewIndicator.layoutParams
        }
        // A null background means only the layout's own views are drawn; there is no default popup
        // frame.
        popupWindow.setBackgroundDrawable(null)
        popupWindow.contentView = mBinding.root
        // Spans the full width and only as much height as the rows need.
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
    }

    /**
     * Logs a popup click under the MORE_MENU_ITEM event, with the row's display text as the label.
     */
    private fun trackClick(label: String) {
        val classes = arrayOf<Class<*>>(String::class.java)
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(label), classes, this, thunder, false, 1687)) {
            ThunderUtil.dropVoid(arrayOf<Any>(label), classes, this, thunder, false, 1687)
            return
        } else {
            ThunderUtil.canTrace(1687)
        }
        EventTracker.getInstance().trackPopupEvent(ClickEvent.MORE_MENU_ITEM, label)
    }

    companion object {
        // Hotfix patch hooks checked by ThunderUtil
        @JvmField
        var thunder: Thunder? = null

        @JvmField
        var bindingThunder: Thunder? = null

        /**
         * Opens the product's game detail page, identified by productFactory.identifier, without
         * any login check, then dismisses the popup.
         */
        private fun onDownloadGameClick(window: ShowMorePopUpWindow, binding: FunctionItemBinding, view: View) {
            val classes = arrayOf<Class<*>>(
                ShowMorePopUpWindow::class.java,
                FunctionItemBinding::class.java,
                View::class.java
            )
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(window, binding, view), classes, null, thunder, true, 1694)) {
                ThunderUtil.dropVoid(arrayOf<Any>(window, binding, view), classes, null, thunder, true, 1694)
                return
            } else {
                ThunderUtil.canTrace(1694)
            }
            window.trackClick("下载游戏")
            GameNavigator.openGameDetail(window.context, window.productFactory.identifier)
            EventTracker.getInstance().trackEvent(binding.root, ClickEvent.DOWNLOAD_GAME)
            window.popupWindow.dismiss()
        }

        /**
         * This handler casts context to CbgBaseActivity in its non-game branch, so the popup must
         * be built with that activity as its context. The other login-gated handlers cast the same
         * way.
         */
        private fun onFilterClick(window: ShowMorePopUpWindow, view: View) {
            val classes = arrayOf<Class<*>>(ShowMorePopUpWindow::class.java, View::class.java)
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(window, view), classes, null, thunder, true, 1689)) {
                ThunderUtil.dropVoid(arrayOf<Any>(window, view), classes, null, thunder, true, 1689)
                return
            } else {
                ThunderUtil.canTrace(1689)
            }
            ClickEvent.onClick(view)
            window.trackClick("筛选")
            // On a game channel the filter screen opens at once. Otherwise it waits for
            // runIfLoggedIn, and dismissal happens inside openFilterActivity.
            if (ChannelConfig.getInstance().isGameChannel()) {
                val intent = Intent(window.context, EquipListFilterActivityV2::class.java)
                // Passes an explicit null Bundle under the args key, so no preset filter arguments
                // are sent.
                intent.putExtra("key_filer_args", null as Bundle?)
                intent.putExtra(
                    "key_search_type",
                    FilterConfig.getSearchRoleKey(window.productFactory)
                )
                window.context.startActivity(intent)
                window.popupWindow.dismiss()
            } else {
                (window.context as CbgBaseActivity).runIfLoggedIn(Runnable { openFilterActivity(window) })
            }
        }

        /**
         * Same intent as the game-channel branch of onFilterClick; it runs once runIfLoggedIn lets
         * it.
         */
        private fun openFilterActivity(window: ShowMorePopUpWindow) {
            val classes = arrayOf<Class<*>>(ShowMorePopUpWindow::class.java)
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(window), classes, null, thunder, true, 1688)) {
                ThunderUtil.dropVoid(arrayOf<Any>(window), classes, null, thunder, true, 1688)
                return
            } else {
                ThunderUtil.canTrace(1688)
            }
            val intent = Intent(window.context, EquipListFilterActivityV2::class.java)
            intent.putExtra("key_filer_args", null as Bundle?)
            intent.putExtra(
                "key_search_type",
                FilterConfig.getSearchRoleKey(window.productFactory)
            )
            window.context.startActivity(intent)
            window.popupWindow.dismiss()
        }

        /**
         * The popup stays open here; it is dismissed only after the login chain reaches
         * OpenMessageCategoryCallback.
         */
        private fun onMessageClick(window: ShowMorePopUpWindow, view: View) {
            val classes = arrayOf<Class<*>>(ShowMorePopUpWindow::class.java, View::class.java)
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(window, view), classes, null, thunder, true, 1691)) {
                ThunderUtil.dropVoid(arrayOf<Any>(window, view), classes, null, thunder, true, 1691)
                return
            } else {
                ThunderUtil.canTrace(1691)
            }
            window.trackClick("站内信")
            (window.context as CbgBaseActivity).runIfLoggedIn(Runnable { onMessageLoginClick(view, window) })
        }

        /**
         * Runs after runIfLoggedIn. It tags the click with "main", then goes through
         * LoginManager.ensureLoggedIn, whose success callback opens the message categories.
         */
        private fun onMessageLoginClick(view: View, window: ShowMorePopUpWindow) {
            val classes = arrayOf<Class<*>>(View::class.java, ShowMorePopUpWindow::class.java)
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(view, window), classes, null, thunder, true, 1690)) {
                ThunderUtil.dropVoid(arrayOf<Any>(view, window), classes, null, thunder, true, 1690)
                return
            } else {
                ThunderUtil.canTrace(1690)
            }
            EventTracker.getInstance().trackEventWithTag(view, ClickEvent.MESSAGE_CENTER, "main")
            LoginManager.ensureLoggedIn(window.context, OpenMessageCategoryCallback(window))
        }

        /**
         * The popup is dismissed right after runIfLoggedIn is called, whether or not the trade
         * history screen has been opened.
         */
        private fun onRecentTradeClick(window: ShowMorePopUpWindow, binding: FunctionItemBinding, view: View) {
            val classes = arrayOf<Class<*>>(
                ShowMorePopUpWindow::class.java,
                FunctionItemBinding::class.java,
                View::class.java
            )
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(window, binding, view), classes, null, thunder, true, 1693)) {
                ThunderUtil.dropVoid(arrayOf<Any>(window, binding, view), classes, null, thunder, true, 1693)
                return
            } else {
                ThunderUtil.canTrace(1693)
            }
            window.trackClick("最近成交")
            EventTracker.getInstance().trackEvent(binding.root, ClickEvent.RECENT_TRADE)
            (window.context as CbgBaseActivity).runIfLoggedIn(Runnable { openTradeHistory(window) })
            window.popupWindow.dismiss()
        }

        /**
         * Starts TradeHistoryActivity with no extras.
         */
        private fun openTradeHistory(window: ShowMorePopUpWindow) {
            val classes = arrayOf<Class<*>>(ShowMorePopUpWindow::class.java)
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(window), classes, null, thunder, true, 1692)) {
                ThunderUtil.dropVoid(arrayOf<Any>(window), classes, null, thunder, true, 1692)
                return
            } else {
                ThunderUtil.canTrace(1692)
            }
            window.context.startActivity(Intent(window.context, TradeHistoryActivity::class.java))
        }

        /**
         * Dismisses before logging and navigating. With a logged-in role it opens the scanner
         * directly; otherwise the scanner opens from QRScanLoginCallback after login.
         */
        private fun onScanClick(window: ShowMorePopUpWindow, binding: FunctionItemBinding, view: View) {
            val classes = arrayOf<Class<*>>(
                ShowMorePopUpWindow::class.java,
                FunctionItemBinding::class.java,
                View::class.java
            )
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(window, binding, view), classes, null, thunder, true, 1695)) {
                ThunderUtil.dropVoid(arrayOf<Any>(window, binding, view), classes, null, thunder, true, 1695)
                return
            } else {
                ThunderUtil.canTrace(1695)
            }
            window.popupWindow.dismiss()
            window.trackClick("扫一扫")
            EventTracker.getInstance().trackEvent(binding.root, ClickEvent.SCAN)
            if (LoginInformation.getInstance().hasLoggedInRole()) {
                window.context.startActivity(Intent(window.context, QRScanActivity::class.java))
            } else {
                LoginManager.ensureLoggedIn(window.context, QRScanLoginCallback(window))
            }
        }

        /**
         * Only closes the popup; nothing is logged.
         */
        private fun onDismissClick(window: ShowMorePopUpWindow, view: View) {
            val classes = arrayOf<Class<*>>(ShowMorePopUpWindow::class.java, View::class.java)
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(window, view), classes, null, thunder, true, 1696)) {
                ThunderUtil.dropVoid(arrayOf<Any>(window, view), classes, null, thunder, true, 1696)
                return
            } else {
                ThunderUtil.canTrace(1696)
            }
            window.popupWindow.dismiss()
        }
    }
}
