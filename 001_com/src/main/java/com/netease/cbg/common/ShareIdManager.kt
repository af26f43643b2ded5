/*
 * Supplies the share id that is appended to share URLs as from_shareid. The id is cached per
 * logged-in account in app settings. resolveShareId checks the current role, then the cache, then
 * asks the server and stores a non-empty reply. getShareId wraps it into a single nullable
 * callback.
 */
package com.netease.cbg.common

import android.content.Context
import com.netease.cbg.setting.AppSettings
import com.netease.ps.unisharer.ShareContent
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.BaseHttpCallback
import org.json.JSONObject
import app.preference.StringPref

/**
 * Manages persisted `from_shareid` and appends it to share URLs.
 */
object ShareIdManager {

    @JvmStatic
    @JvmOverloads
    fun appendFromShareId(shareContent: ShareContent, shareId: String? = null) {
        // An explicit id wins over the cached one; with no account the cache read is null and
        // nothing is appended.
        val id = shareId ?: getShareIdSetting()?.read()
        val url = shareContent.targetUrl

        if (id.isNullOrEmpty() || url.isNullOrEmpty()) return
        // A URL that already has the parameter is left unchanged, so repeated calls append it only
        // once.
        if (url.contains("from_shareid")) return

        // A question mark after position zero means a query already exists: page?x=1 gains
        // &from_shareid=id, while page gains ?from_shareid=id.
        val connector = if (url.indexOf("?") > 0) "&" else "?"
        shareContent.setTargetUrl("$url${connector}from_shareid=$id")
    }

    @JvmStatic
    fun resolveShareId(
        context: Context,
        productContext: ProductContext?,
        showProgress: Boolean,
        onResult: ((String) -> Unit)?,
        onEmpty: (() -> Unit)?
    ) {
        val cachedShareId = getShareIdSetting()?.read()
        // The role check comes before the cache, so with no product context or no valid role,
        // onEmpty fires even when an id is cached.
        if (!isShareIdAvailable(productContext)) {
            onEmpty?.invoke()
            return
        }

        if (!cachedShareId.isNullOrEmpty()) {
            onResult?.invoke(cachedShareId)
            return
        }

        // With no network client, neither callback runs.
        val networkClient = productContext?.networkClient ?: return
        networkClient.getApi(
            "app-api/user_info.py?act=get_share_data",
            HashMap(),
            object : BaseHttpCallback(context, showProgress) {
                override fun onSuccess(result: JSONObject) {
                    val shareId = result.optString("from_shareid")
                    if (!shareId.isNullOrEmpty()) {
                        // Only a non-empty reply is cached; an empty reply or a request error
                        // calls onEmpty instead.
                        getShareIdSetting()?.write(shareId)
                        onResult?.invoke(shareId)
                    } else {
                        onEmpty?.invoke()
                    }
                }

                override fun onError(errorInfo: ApiResponse) {
                    super.onError(errorInfo)
                    onEmpty?.invoke()
                }
            }
        )
    }

    @JvmStatic
    fun getShareId(context: Context, productContext: ProductContext?, callback: (String?) -> Unit) {
        if (!isShareIdAvailable(productContext)) {
            callback(null)
            return
        }

        resolveShareId(
            context = context,
            productContext = productContext,
            showProgress = true,
            onResult = { value -> callback(value) },
            onEmpty = { callback(null) }
        )
    }

    private fun getShareIdSetting(): StringPref? {
        // The key includes the raw account name, so each account keeps its own id; with no account
        // there is no preference to read or write.
        return if (LoginInformation.getInstance().hasUrsAccount()) {
            StringPref(
                "key_share_id_${LoginInformation.getInstance().rawUrs}",
                AppSettings.getInstance(),
                ""
            )
        } else null
    }

    private fun isShareIdAvailable(productContext: ProductContext?): Boolean {
        return productContext?.let { LoginInformation.getInstance().hasValidRole(it.productKey) } ?: false
    }
}
