package com.netease.cbg.react.xrouter

import android.content.Context
import com.facebook.react.bridge.Callback
import com.netease.cbg.util.StoragePermissionHelper
import com.netease.cbgbase.common.AppContext
import org.json.JSONObject

/**
 * "common/request_photos_auth": asks for the storage permission that saving to the album needs.
 * The callback gets true once it is granted; a refusal shows the deny tip only.
 */
object RequestPhotosAuthHandler : Function0<RouterHandler> {
    override fun invoke(): RouterHandler {
        return object : RouterHandler() {
            override fun handle(context: Context, url: String, passObj: JSONObject, callback: Callback?, callback1: Callback?) {
                val activity = AppContext.getInstance().currentActivity ?: return
                StoragePermissionHelper.checkStoragePermission(activity, "您拒绝了需要存储权限") {
                    callback?.invoke(true)
                }
            }
        }
    }
}
