/*
 * Watches the clipboard for share-password text, has the server parse it, and ends by showing a
 * dialog with the shared item. When the app comes to the foreground, ClipboardCheckCallback calls
 * checkClipboardShareCode. If the clipboard text is new and has a keyword, it is posted to
 * /share_code/parse, and SharePasswordCallback passes the equip and user data to
 * showSwitchProductDialog. Every path then goes through fetchEquipInfo to EquipShareCallback,
 * which builds the item dialog. The stored clipboard hash in AppSettings is shared state. The two
 * intent extra keys must match between handleSwitchConfirmed and handleShareIntent.
 */
package com.netease.cbg.helper

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import com.netease.cbg.CbgApp
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.activities.LoadingActivity
import com.netease.cbg.common.AppLifecycleManager
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.config.GameListConfig
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.databinding.PasswordShareLayoutEquipBinding
import com.netease.cbg.dialog.createAndShow
import com.netease.cbg.dialog.setCloseIcon
import com.netease.cbg.dialog.setConfirmCancelText
import com.netease.cbg.http.cbgapi.EquipApi
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbg.react.CbgReactStateHelper
import com.netease.cbg.setting.AppSettings
import com.netease.cbg.util.CrashReportManager
import com.netease.cbg.util.EquipUtils
import com.netease.cbg.viewholder.EquipViewHolder
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.utils.Md5Utils
import com.netease.cbgbase.utils.MediaIntentUtils
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.cbgbase.utils.ToastUtils
import com.netease.xyqcbg.activities.HomeActivity
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.BaseHttpCallback
import com.netease.xyqcbg.statis.action.ScanAction
import app.dialog.button.ButtonDialogFactory
import org.json.JSONObject
import java.util.HashMap

/**
 * 此类中包含一系列与分享口令相关的业务方法
 */
object SharePasswordHelper {

    /**
     * 剪贴板分享口令解析结果回调
     */
    class SharePasswordCallback(private val context: Context) : BaseHttpCallback(context) {
        /**
         * The server reply must hold both share_data.equip and share_data.user. If either is
         * missing, nothing is shown and the clipboard is left as it is.
         */
        override fun onSuccess(result: JSONObject) {
            val shareData = result.optJSONObject("share_data")
            val equipData = shareData?.optJSONObject("equip")
            val userData = shareData?.optJSONObject("user")
            if (equipData == null || userData == null) {
                return
            }

            // Once the clipboard is emptied, the next foreground check finds empty text and stops
            // before any hashing or request.
            showSwitchProductDialog(context, equipData, userData)
            // 处理完分享数据后清空剪贴板
            MediaIntentUtils.copyToClipboard(context, "", "")
        }

        /**
         * A failed parse is dropped without notice. The hash was already saved, so the same text
         * is not sent again until the clipboard changes.
         */
        override fun onError(errorInfo: ApiResponse) {}

        companion object {
            var thunder: Thunder? = null
        }
    }

    /**
     * 发现分享口令商品时：不是当前产品则弹窗提示切换产品，否则直接查询商品
     */
    private fun showSwitchProductDialog(
        context: Context,
        equipData: JSONObject,
        userData: JSONObject
    ) {
        // A missing product key, or a key that GameListConfig has no named game for, ends the flow
        // with no dialog.
        val productKey = equipData.optString("product")
        val gameInfo = GameListConfig.getInstance().getGameInfo(productKey)
        val gameName = gameInfo?.name
        if (productKey.isNullOrEmpty() || gameName.isNullOrEmpty()) {
            return
        }
        // A product other than the current default product needs a confirm dialog first, because
        // the query must run against the shared item's product.
        if (!TextUtils.equals(productKey, ProductFactory.getDefaultProductKey())) {
            val dialogBuilder =
                DialogHelper.builder(context)
                    .setMessage(
                        "发现一个" + gameName + "的好物，确定要切换到" + gameName
                                + "查看吗？"
                    )
            // 确定：切换产品后查看商品
            dialogBuilder.setConfirmCancelText()
            dialogBuilder.setPositiveListener { dialog, _ ->
                handleSwitchConfirmed(context, productKey, userData, equipData, dialog)
            }
            dialogBuilder.createAndShow()
        } else if (context is CbgBaseActivity) {
            // The same product needs no switch, so the item is queried at once with directShow
            // false. This happens only when the context is a CbgBaseActivity.
            context.runIfLoggedIn { queryProductForSwitch(productKey, context, equipData, userData) }
        }
    }

    /**
     * Off the home screen, the share data travels as JSON strings in the HomeActivity start
     * bundle. On the home screen, the game is selected here and the query follows selection.
     */
    private fun handleSwitchConfirmed(
        context: Context,
        productKey: String,
        userData: JSONObject,
        equipData: JSONObject,
        dialog: DialogInterface
    ) {
        // 非首页：带上分享数据启动首页
        if (context !is HomeActivity) {
            // These keys must match the ones read in handleShareIntent, or the share is lost after
            // the switch.
            HomeActivity.start(context, Bundle().apply {
                putString("KEY_SHARE_PASSWORD_USER_DATA", userData.toString())
                putString("KEY_SHARE_PASSWORD_EQUIP_DATA", equipData.toString())
            })
        } else {
            // 首页：选择游戏后查询商品
            GameSelectHelper(context).apply {
                // The query is set up only in the selection callback, so it runs after
                // select(productKey) finishes and not before.
                setOnSelected { scheduleSwitchedShare(context, productKey, equipData, userData) }
            }.select(productKey)
        }
    }

    private fun scheduleSwitchedShare(
        context: Context,
        productKey: String,
        equipData: JSONObject,
        userData: JSONObject
    ) {
        // The query waits 300 ms after selection. The cold-start path in scheduleShareOpen waits
        // 1000 ms.
        ThreadUtils.getMainHandler().postDelayed({
                openSwitchedShare(context, productKey, equipData, userData)
            }, 300)
    }

    private fun openSwitchedShare(
        context: Context,
        productKey: String,
        equipData: JSONObject,
        userData: JSONObject
    ) {
        (context as HomeActivity).runIfLoggedIn {
            queryShareProduct(productKey, context, equipData, userData)
        }
    }

    private fun queryShareProduct(
        productKey: String,
        context: Context,
        equipData: JSONObject,
        userData: JSONObject
    ) {
        // After a product switch, directShow is true, so a failed query shows a toast.
        val productFactory = ProductFactory.getProduct(productKey)
        fetchEquipInfo(productFactory, context, equipData, userData, true)
    }

    private fun queryProductForSwitch(
        productKey: String,
        context: Context, equipData: JSONObject, userData: JSONObject
    ) {
        // For the same product, directShow is false, so a failed query is silent.
        val productFactory = ProductFactory.getProduct(productKey)
        fetchEquipInfo(productFactory, context, equipData, userData, false)
    }

    private fun fetchEquipInfo(
        productFactory: ProductFactory,
        context: Context, equipData: JSONObject, userData: JSONObject, directShow: Boolean
    ) {
        // The item is looked up by serverid, eid and game_ordersn from the share data. If a field
        // is missing, optInt gives 0 and optString gives an empty string.
        EquipApi.queryEquipDetail(
            productFactory,
            equipData.optInt("serverid"),
            equipData.optString("eid"),
            equipData.optString("game_ordersn"),
            1,
            EquipShareCallback(context, userData, directShow))
    }

    var thunder: Thunder? = null

    /**
     * 查询到分享的商品后，弹窗展示商品信息
     */
    private class EquipShareCallback(
        private val mContext: Context, private val userData: JSONObject, private val directShow: Boolean
    ) : BaseHttpCallback(mContext, true) {
        /**
         * Builds the dialog body from the sharer's user data and the item returned by the detail
         * query.
         */
        override fun onSuccess(result: JSONObject) {
            val nickname = userData.optString("nickname")
            val head = userData.optString("head")
            val binding =
                PasswordShareLayoutEquipBinding.inflate(LayoutInflater.from(mContext))
            // An empty nickname or avatar URL leaves that view as the layout defines it.
            if (!TextUtils.isEmpty(nickname)) {
                binding.tvNickname.setText(nickname)
            }
            if (!TextUtils.isEmpty(head)) {
                ImageLoader.getInstance().displayImage(binding.ivAvatar, head)
            }
            val equipViewHolder =
                EquipViewHolder.create(binding.layoutEquipContainer)
            binding.layoutEquipContainer.addView(equipViewHolder.mView)
            // The equip is parsed from result.equip. The same object is used for the row and for
            // the detail page opened by the positive button.
            val equip = Equip.parse(result.optJSONObject("equip"))
            equipViewHolder.let {
                it.setPosition(8)
                it.setItem(equip)
                it.resetViews()
            }
            val dialogBuilder = DialogHelper.builder(mContext).setTitle("查看商品详情")
                .setCustomView(binding.root)
                .setPositiveListener { dialog, _ ->
                    openEquipDetail(mContext, equip, dialog)
                }
                .setAnimationRes(0)
            dialogBuilder.setCloseIcon()
            ButtonDialogFactory.useVerticalButtons(dialogBuilder)
            // Paths that follow a switch or a cold-start intent show through build2().show(). The
            // same-product path uses the createAndShow extension, as the switch prompt does.
            if (directShow) {
                dialogBuilder.build2().show()
            } else {
                dialogBuilder.createAndShow()
            }
        }

        override fun onError(errorInfo: ApiResponse) {
            // Only the directShow paths tell the user about a failure.
            if (directShow) {
                ToastUtils.showToastText(mContext, "商品信息获取失败")
            }
        }

        companion object {
            var thunder: Thunder? = null

            private fun openEquipDetail(
                context: Context,
                equip: Equip,
                dialog: DialogInterface
            ) {
                // Passes ScanAction.SHARE_PASSWORD_DIALOG as the scan action, so the detail page
                // is opened from this dialog as its source.
                EquipUtils.openEquipDetail(context, equip, ScanAction.SHARE_PASSWORD_DIALOG)
            }
        }
    }

    /**
     * 处理分享口令页面跳转
     */
    fun handleShareIntent(activity: HomeActivity, intent: Intent) {
        // Both the user extra and the equip extra must be present. Otherwise the intent is
        // ignored.
        val userStr = intent.getStringExtra("KEY_SHARE_PASSWORD_USER_DATA")
        if (userStr != null) {
            val equipStr = intent.getStringExtra("KEY_SHARE_PASSWORD_EQUIP_DATA")
            if (equipStr != null) {
                try {
                    // 等待游戏选择结束后再进行进入流程
                    val equipData = JSONObject(equipStr)
                    val userData = JSONObject(userStr)
                    // This key decides which game is selected and which product the item is
                    // queried against.
                    val productKey = equipData.optString("product")
                    GameSelectHelper(activity).apply {
                        setOnSelected {
                            scheduleShareOpen(activity, productKey, equipData, userData)
                        }
                    }.select(productKey)
                } catch (e: Exception) {
                    // Bad JSON in the extras is reported to the crash manager and not thrown, so
                    // HomeActivity keeps running.
                    CrashReportManager.reportException(e)
                }
            }
        }
    }

    private fun scheduleShareOpen(
        activity: HomeActivity,
        productKey: String?,
        equipData: JSONObject,
        userData: JSONObject
    ) {
        // The cold-start path waits 1000 ms after game selection before the login check and the
        // query.
        ThreadUtils.getMainHandler().postDelayed({
                openShareOnActivity(activity, productKey, equipData, userData)
            }, 1000)
    }

    private fun openShareOnActivity(
        activity: HomeActivity,
        productKey: String?,
        equipData: JSONObject,
        userData: JSONObject
    ) {
        activity.runIfLoggedIn {
            openShareForProduct(productKey, activity, equipData, userData)
        }
    }

    private fun openShareForProduct(
        productKey: String?,
        activity: HomeActivity,
        equipData: JSONObject,
        userData: JSONObject
    ) {
        // productKey can be null here. optString gives an empty string for a missing product, but
        // the parameter type allows null, and it is passed to getProduct unchanged.
        val productFactory = ProductFactory.getProduct(productKey)
        fetchEquipInfo(productFactory, activity, equipData, userData, true)
    }

    fun checkClipboardShareCode(context: Context) {
        // When the shared config has no copy-password keywords, the clipboard is not read at all.
        if (!GlobalManualCenterConfig.getInstance().shareConfig.hasCopyPasswordKeywords) {
            return
        }
        val copy = MediaIntentUtils.getClipboardText(context)
        if (!TextUtils.isEmpty(copy)) {
            // 剪贴板变了才提示
            if (Md5Utils.md5String(copy.toString()) != AppSettings.getInstance().userLastClipTextHash.get()
            ) {
                AppSettings.getInstance().userLastClipTextHash.set(Md5Utils.md5String(copy.toString()))
                // Only text that has a configured keyword is sent to the server, as the
                // share_content parameter.
                if (GlobalManualCenterConfig.getInstance().shareConfig.containsCopyPasswordKeyword(copy)) {
                    val params: MutableMap<String, String> = HashMap()
                    params["share_content"] = copy.toString()
                    GlobalManualCenterConfig.getInstance().networkClient.get(
                        "/share_code/parse",
                        params,
                        SharePasswordCallback(context)
                    )
                }
            }
        }
    }

    fun registerClipboardCheck() {
        // When refreshUseFullRN returns true, no clipboard listener is registered, so share
        // passwords are never checked from here.
        if (CbgReactStateHelper.refreshUseFullRN()) {
            return
        }
        CbgApp.registerApplicationLifecycleCallbacks(ClipboardCheckCallback())
    }

    /**
     * 应用切到前台时（LoadingActivity 除外），延迟 500ms 检测剪贴板中的分享口令
     */
    private class ClipboardCheckCallback : AppLifecycleManager.SimpleVisibilityListener() {
        override fun onAppVisible(activity: Activity) {
            super.onAppVisible(activity)
            // LoadingActivity is skipped, so its foreground event does not start a clipboard
            // check.
            if (activity !is LoadingActivity) {
                // The check runs 500 ms after the app becomes visible, on the main handler.
                ThreadUtils.getMainHandler().postDelayed({ checkClipboardAfterLaunch(activity) }, 500)
            }
        }

        companion object {
            var thunder: Thunder? = null
            private fun checkClipboardAfterLaunch(activity: Activity) {
                checkClipboardShareCode(activity)
            }
        }
    }
}
