/*
 * Fills the app's web bridge with its handlers: registerInnerActions appends InnerAction objects
 * to a list the caller owns, and registerWebHooks adds listeners to a WebViewListenerGroup. Both
 * first offer the call to ThunderUtil when thunder is set and skip their body if canDrop accepts
 * it. handleTextLinks is separate: it renders a TextView's text through RichText and routes each
 * clicked URL to WebNavigator.openUrl with the given activity. Nothing here checks for entries
 * already registered, so calling a register method twice on the same target adds every handler
 * again.
 */
package com.netease.cbg.common

import com.netease.cbg.inneraction.AppEventInnerAction
import com.netease.cbg.inneraction.BindWechatAction
import com.netease.cbg.inneraction.BrowseHistoryDataAction
import com.netease.cbg.inneraction.CanShowDesktopShortcutAction
import com.netease.cbg.inneraction.CbgLoginAction
import com.netease.cbg.inneraction.ChangeStatusBarColorAction
import com.netease.cbg.inneraction.CrossAppLoginActions
import com.netease.cbg.inneraction.FaceDetectInnerAction
import com.netease.cbg.inneraction.GameCenterDetailAction
import com.netease.cbg.inneraction.GetParamsAction
import com.netease.cbg.inneraction.GoMobileServiceAction
import com.netease.cbg.inneraction.GotoManualServiceAction
import com.netease.cbg.inneraction.GotoSimilarEquipsAction
import com.netease.cbg.inneraction.GotoWechatBindGuideAction
import com.netease.cbg.inneraction.HideToolbarAction
import com.netease.cbg.inneraction.HttpRequestAction
import com.netease.cbg.inneraction.InnerAction
import com.netease.cbg.inneraction.LoginAuthInnerAction
import com.netease.cbg.inneraction.OpenOrderDetailAction
import com.netease.cbg.inneraction.OpenVideoFeedAction
import com.netease.cbg.inneraction.PopBackAction
import com.netease.cbg.inneraction.SessionStorageAction
import com.netease.cbg.inneraction.ShortCutInnerAction
import com.netease.cbg.inneraction.ShowMsgAction
import com.netease.cbg.inneraction.ShowNotificationAction
import com.netease.cbg.inneraction.ShowUpdateAlertAction
import com.netease.cbg.inneraction.StartLoginPageAction
import com.netease.cbg.inneraction.StorageGetAction
import com.netease.cbg.inneraction.StorageRemoveAction
import com.netease.cbg.inneraction.StorageSetAction
import com.netease.cbg.inneraction.ToastInnerAction
import com.netease.cbg.inneraction.UpgradeAppAction
import com.netease.cbg.inneraction.WebLogAction
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.web.XyqClothWebHook
import app.webhook.ActionMenuHook
import app.webhook.FullscreenWebHandler
import app.webhook.QuickAuthHook
import app.webhook.RequestOrientationHook
import app.webhook.ShareActionProvider
import app.webhook.ShareMenuHook
import app.webview.WebViewListenerGroup
import android.app.Activity
import android.widget.TextView
import com.netease.cbg.util.WebNavigator
import ui.richtext.RichText

object InnerActionRegistry {
    @JvmField
    var thunder: Thunder? = null

    /**
     * 注册 JS-Bridge 的 Action
     */
    fun registerInnerActions(mInnerActionList: MutableList<InnerAction>) {
        // thunder is read once into a local so the null check and canDrop see the same value.
        val localThunder = thunder
        if (localThunder != null) {
            // This array describes the parameter to ThunderUtil; List and MutableList both map to
            // java.util.List on the JVM.
            val types = arrayOf<Class<*>>(List::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(mInnerActionList), types, this, localThunder, false, 5419)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(mInnerActionList), types, this, thunder, false, 5419)
                return
            }
        }
        ThunderUtil.canTrace(5419)
        // Actions are appended in this order after whatever the list already holds; the names
        // added without a constructor call (ShowMsgAction, GotoSimilarEquipsAction,
        // FaceDetectInnerAction, GotoManualServiceAction, GotoWechatBindGuideAction) are single
        // objects shared by every list, ShowNotificationAction and HttpRequestAction come from
        // their instance property, and the rest are created fresh on each call.
        mInnerActionList.add(CbgLoginAction())
        mInnerActionList.add(ToastInnerAction())
        mInnerActionList.add(LoginAuthInnerAction())
        mInnerActionList.add(GetParamsAction())
        mInnerActionList.add(BindWechatAction())
        mInnerActionList.add(ShowNotificationAction.instance)
        mInnerActionList.add(ShowMsgAction)
        mInnerActionList.add(WebLogAction())
        mInnerActionList.add(GameCenterDetailAction())
        mInnerActionList.add(OpenOrderDetailAction())
        mInnerActionList.add(ChangeStatusBarColorAction())
        mInnerActionList.add(HideToolbarAction())
        mInnerActionList.add(AppEventInnerAction())
        mInnerActionList.add(GotoSimilarEquipsAction)
        mInnerActionList.add(FaceDetectInnerAction)
        mInnerActionList.add(GotoManualServiceAction)
        mInnerActionList.add(HttpRequestAction.instance)
        mInnerActionList.add(GotoWechatBindGuideAction)
        mInnerActionList.add(BrowseHistoryDataAction())
        mInnerActionList.add(StartLoginPageAction())
        mInnerActionList.add(ShowUpdateAlertAction())
        mInnerActionList.add(UpgradeAppAction())
        mInnerActionList.add(PopBackAction())
        mInnerActionList.add(StorageGetAction())
        mInnerActionList.add(StorageSetAction())
        mInnerActionList.add(StorageRemoveAction())
        mInnerActionList.add(SessionStorageAction())
        mInnerActionList.add(GoMobileServiceAction())
        mInnerActionList.add(OpenVideoFeedAction())
        mInnerActionList.add(ShortCutInnerAction())
        mInnerActionList.add(CanShowDesktopShortcutAction())
        // Cross-app login actions are handed the same list last, after all the entries above.
        CrossAppLoginActions.registerActions(mInnerActionList)
    }

    /**
     * 注册 JS-Bridge 的事件
     */
    fun registerWebHooks(webHookDispatcher: WebViewListenerGroup) {
        val localThunder = thunder
        if (localThunder != null) {
            val types = arrayOf<Class<*>>(WebViewListenerGroup::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(webHookDispatcher), types, this, localThunder, false, 5420)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(webHookDispatcher), types, this, thunder, false, 5420)
                return
            }
        }
        ThunderUtil.canTrace(5420)
        // Every call creates new hook instances, so each listener group gets its own set of hooks.
        webHookDispatcher.addListener(ShareActionProvider())
        webHookDispatcher.addListener(ActionMenuHook())
        webHookDispatcher.addListener(FullscreenWebHandler())
        webHookDispatcher.addListener(ShareMenuHook())
        webHookDispatcher.addListener(XyqClothWebHook())
        webHookDispatcher.addListener(QuickAuthHook())
        webHookDispatcher.addListener(RequestOrientationHook())
    }

    /**
     * Shows the view's text as rich text whose links go through the app's router (inner actions,
     * routes, web pages) from the given activity.
     */
    fun handleTextLinks(activity: Activity, textView: TextView) {
        // toString() turns the view's text into a plain string, so any spans it already carried
        // are not passed to RichText, and into() targets the same view the text came from.
        RichText.of(textView.text.toString())
            .setUrlClickListener { url -> WebNavigator.openUrl(activity, url) }
            .into(textView)
    }
}
