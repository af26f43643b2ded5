package com.netease.cbg.helper

import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import ext.viewContext
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.dialog.OnlineServiceDialogFragment
import com.netease.cbg.util.WebNavigator
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.UrlUtils
import com.netease.cbgbase.web.BaseWebView
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.BaseHttpCallback
import org.json.JSONObject

/**
 * 客服中心
 *
 */
class OnlineServiceHelper(private var productFactory: ProductFactory) {
    private var unreadFlag = false

    companion object {

        private val urlSeparator = "://"

        private val onlineServiceKey = "onlineservice"

        val recentViewedKey = "recentViewed"

        val orderQueryKey = "orderQuery"

        fun handleKefuLink(view: BaseWebView?, url: String): Boolean {
            if (TextUtils.isEmpty(url)) {
                return false
            }
            if (view == null) {
                return false
            }

            //截取：前面
            if (!url.contains(urlSeparator)) {
                return false
            }
            var startUrl = url.substring(0, url.indexOf(urlSeparator))
            if (TextUtils.isEmpty(startUrl)) {
                return false
            }
            // Strips spaces and control characters, so " onlineservice" still matches.
            startUrl  = startUrl.trim { it <= ' ' }
            if (!startUrl.equals(onlineServiceKey, ignoreCase = true)) {
                return false
            }
            var endUrl = url.substring(url.indexOf(urlSeparator) + urlSeparator.length)
            if (TextUtils.isEmpty(endUrl)) {
                return false
            }

            if (!endUrl.contains("=")) {
                return false
            }
            //取第一个等号后的值
            val split = endUrl.split("=".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            var sceneType = split[1]

            if (TextUtils.isEmpty(sceneType)) {
                return false
            }
            sceneType = sceneType.trim { it <= ' ' }


            if (sceneType.equals(orderQueryKey, ignoreCase = true)) {
                // orderQuery maps to scene 2 and recentViewed to 1. The number also becomes the
                // fragment tag.
                openOnlineServiceDialog(view, 2)
                return true
            } else if (sceneType.equals(recentViewedKey, ignoreCase = true)) {
                openOnlineServiceDialog(view, 1)
                return true
            }
            return false
        }

        fun openOnlineServiceDialog(webView: BaseWebView, sceneType: Int) {
            val activity = webView.viewContext
            // Nothing is shown unless the web view's context is a FragmentActivity that is not
            // finishing. handleKefuLink still returns true in that case.
            if (activity is FragmentActivity) {
                if (!activity.isFinishing) {
                    val fragment = OnlineServiceDialogFragment.newInstance(sceneType)
                    fragment.setWebView(webView)
                    fragment.show(
                        activity.supportFragmentManager,
                        sceneType.toString()
                    )
                }
            }
        }
    }

    class KefuUrlCallback(context: Context?, val params: Map<String, String>?) :
        BaseHttpCallback(context, "加载中...") {
        /**
         * optString gives an empty string when kefu_url is absent. Extra params are appended
         * before opening, and a null URL skips navigation.
         */
        override fun onSuccess(response: JSONObject) {
            var kefuUrl = response.optString("kefu_url")
            if (params != null) {
                kefuUrl = UrlUtils.appendParams(kefuUrl, params)
            }
            if (kefuUrl != null) {
                WebNavigator.openUrl(mContext, kefuUrl, "反馈咨询")
            }
        }
    }

    class ClearUnreadCallback(context: Context?) : BaseHttpCallback(context) {
        override fun onSuccess(response: JSONObject) {
            LogHelper.w("response-->$response")
        }

        /**
         * An empty override replaces the base class's error handling, so failures here pass
         * silently.
         */
        override fun onError(errorInfo: ApiResponse) {
        }
    }

    /**
     * params are sent with the request, while fullParams are only appended to the returned URL.
     */
    fun requestKefuUrl(
        params: Map<String, String>?,
        productFactory: ProductFactory,
        context: Context?,
        fullParams: Map<String, String>? = null
    ) {
        productFactory.networkClient.request(
            "user_info.py?act=get_kefu_url",
            params,
            KefuUrlCallback(context, fullParams)
        )
    }

    fun queryKefuUrl(
        params: Map<String, String>?,
        productFactory: ProductFactory,
        context: Context?
    ) {
        // Never appends extra params to the returned URL.
        requestKefuUrl(params, productFactory, context)
    }

    fun clearKefuUnread(
        productFactory: ProductFactory,
        context: Context?
    ) {
        // The flag and cached state are cleared before the request, so they stay cleared even if
        // the server call fails.
        unreadFlag = false
        productFactory.cacheSource.userData.clearKefuMsg()
        productFactory.networkClient.request(
            "user_info.py?act=clear_new_kefu_msg",
            null,
            ClearUnreadCallback(context)
        )
    }
}
