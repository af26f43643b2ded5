/*
 * Shares a payment-request link to a single WeChat friend for the React layer. handle reads the
 * icon and link, then fetches the icon bitmap asynchronously. Only inside that callback does it
 * call createWeChatShare, which checks that the WeChat package is installed and builds the share
 * content. A non-null action is executed directly. A null one sends the user to the app market,
 * shows a toast and reports isInstalled false through successCallback. When successCallback is
 * null, nothing happens except a log line.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.netease.cbg.R
import com.netease.cbg.activities.OrderSubstitutePaymentActivity
import com.netease.cbg.common.ResultCallback2
import com.netease.cbg.util.PackageIntentHelper
import com.netease.cbg.util.ViewSpanUtils
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.ToastUtils
import com.netease.ps.unisharer.ShareAction
import com.netease.ps.unisharer.ShareContent
import com.netease.ps.unisharer.WeixinFriendProvider
import org.json.JSONObject

class WeChatShareHandler : RouterHandler() {
    /**
     * 处理微信分享请求
     * @param context 上下文对象
     * @param url 请求的URL
     * @param passObj 透传的JSON对象，包含分享数据
     * @param successCallback 成功回调，返回分享安装状态
     * @param failCallback 失败回调
     */
    override fun handle(
        context: Context,
        url: String,
        passObj: JSONObject,
        successCallback: Callback?,
        failCallback: Callback?
    ) {
        // 成功回调不能为空
        if (successCallback != null) {
            // 获取分享图标
            val icon = passObj.optString("icon")
            // Both keys are read from passObj itself, not from a nested data object, and optString
            // means a missing key does not throw.
            val shareUrl = passObj.optString("url")
            // The bitmap handed back may be null, and createWeChatShare then falls back to the app
            // icon.
            ViewSpanUtils.fetchBitmap(icon, object : ResultCallback2<Bitmap?> {
                override fun onResult(bitmap: Bitmap?) {
                    val shareAction = createWeChatShare(context, bitmap, icon, shareUrl)
                    // A null action means the WeChat package is not installed.
                    if (shareAction != null) {
                        shareAction.execute()
                    } else {
                        OrderSubstitutePaymentActivity.openMarket(context, "com.tencent.mm")
                        ToastUtils.showToastText(context, "未安装微信或者微信版本过低，请下载后重试")
                        if (successCallback != null) {
                            // This is the only place the handler calls successCallback, so the
                            // caller hears back only on the not-installed path.
                            successCallback.invoke(Arguments.createMap().apply {
                                putBoolean("isInstalled", false)
                            })
                        }
                    }
                }
            } , 500)

        } else {
            // 记录回调为空的日志
            LogHelper.h("SHARE_URL_TO_WECHAT", "callback is null")
        }
    }

    /**
     * 创建微信分享操作
     * @param context 上下文对象
     * @param thumbnail 分享缩略图
     * @param icon 分享图标地址
     * @param url 分享链接
     * @return 微信未安装时返回 null，否则返回分享操作
     */
    private fun createWeChatShare(context: Context, thumbnail: Bitmap? , icon: String , url: String): ShareAction? {
        // 检查微信是否已安装
        if (!PackageIntentHelper.isPackageInstalled(context, "com.tencent.mm")) {
            return null
        }

        // 使用传入的缩略图或默认应用图标
        val thumbnailImg = thumbnail ?: BitmapFactory.decodeResource(context.resources, R.drawable.app_icon)

        // 构建分享内容
        val content = ShareContent("").apply {
            contentType = 1
            title = "快来帮我付款"
            summary = "我挑了一个很赞的商品，帮忙付下款吧~"
            // The this qualifier is needed because the thumbnail parameter would otherwise shadow
            // the property inside apply.
            this.thumbnail = thumbnailImg
            imageUrl = icon
            targetUrl = url
        }

        // 创建并返回微信好友分享操作
        return WeixinFriendProvider(context.applicationContext).createActionFor(content, null)
    }
}
