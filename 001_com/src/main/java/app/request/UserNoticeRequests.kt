/*
 * Holds three route handlers as single instances and exposes them through @JvmStatic getters for
 * Java callers. One reports whether notifications are enabled, one opens the notification settings
 * screen, and one reports which packages from a list are installed. Each handler answers through
 * the optional route callback.
 */
package app.request

import xrouter.XRouter.RouteCallback
import app.router.BaseRouter
import message.bus.NotifyHelper
import com.netease.cbg.util.PackageIntentHelper
import com.netease.cbgbase.utils.JsonBundleUtils
import org.json.JSONObject
import xrouter.RouteRequest as AccountRouter
import app.router.Router

object UserNoticeRequests {
    private val userNoticeHasSettingHandler =
        object : BaseRouter("user_notice_has_setting") {
            override fun handleRequest(request: AccountRouter, callback: RouteCallback?) {
                // Enabled returns true with {"status":1}; disabled returns false with no payload,
                // so false here means "off".
                if (NotifyHelper.isNotificationEnabled()) {
                    val ret = JSONObject()
                    ret.put("status", 1)
                    callback?.onResult(true, ret)
                } else {
                    callback?.onResult(false, null)
                }
            }
        }

    private val userNoticeGoSettingHandler =
        object : BaseRouter("user_notice_go_setting") {
            override fun handleRequest(request: AccountRouter, callback: RouteCallback?) {
                NotifyHelper.openNotificationSettings(request.context)
                // Success is reported as soon as the settings screen is requested.
                callback?.onResult(true, null)
            }
        }

    private val checkAppListInstallHandler =
        object : BaseRouter("check_app_list_install") {
            override fun handleRequest(request: AccountRouter, callback: RouteCallback?) {
                // Each item is an array whose first element is a package name, for example
                // [["pkg.a"],["pkg.b"]] giving {"pkg.a":true,"pkg.b":false}.
                val list = request.params.optJSONArray("list")
                val result = JSONObject()
                // A missing or empty list still reports success, with an empty object.
                if (JsonBundleUtils.isEmptyArray(list).not()) {
                    for (i in 0..<list.length()) {
                        val key = list.optJSONArray(i).getString(0)
                        val isInstalled =
                            PackageIntentHelper.isPackageInstalled(request.context, key)
                        // A package name that appears twice keeps its latest value under one key.
                        result.put(key, isInstalled)
                    }
                }
                callback?.onResult(true, result)
            }
        }

    /**
     * Each getter returns the same handler instance on every call.
     */
    @JvmStatic
    fun getCheckAppListInstall(): BaseRouter {
        return checkAppListInstallHandler
    }

    @JvmStatic
    fun getUserNoticeGoSetting(): BaseRouter {
        return userNoticeGoSettingHandler
    }

    @JvmStatic
    fun getUserNoticeHasSetting(): BaseRouter {
        return userNoticeHasSettingHandler
    }
}
