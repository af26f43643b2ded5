/*
 * Exposes two router paths to the React side: one returns the device uptime, the other switches
 * the app between light, dark and follow-system themes. Each path maps to a provider object whose
 * invoke builds a new handler per request. The theme handler first records whether to follow the
 * system, then calls applyNightMode, which starts DarkModeManager.applyDarkMode only when the
 * requested mode differs from the current one. ThemeSwitchCallback then saves the state, sets
 * AppCompat's night mode, recolors the navigation bar and reports back through the lambda.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import android.os.SystemClock
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.netease.cbg.R
import com.netease.cbg.setting.AppSettings
import com.netease.cbgbase.common.LogHelper
import skin.SkinViewRegistry
import org.json.JSONObject
import app.darkmode.DarkModeManager

class SystemActivityRouterDispatcher : RouterDispatcher() {
    init {
        addCreatorNode("common/get_system_uptime", UptimeHandlerProvider)
        addCreatorNode("common/use_manual_theme", ManualThemeProvider)
    }

    object UptimeHandlerProvider : (() -> RouterHandler) {
        override fun invoke(): RouterHandler {
            return UptimeRouteHandler()
        }

        private class UptimeRouteHandler : RouterHandler() {
            override fun handle(context: Context, url: String, passObj: JSONObject, callback: Callback?, errorCallback: Callback?) {
                // Uptime counts milliseconds since boot, excluding deep sleep, and is sent as a
                // double under "system_uptime".
                val uptimeMillis = SystemClock.uptimeMillis()
                if (callback != null) {
                    callback.invoke(Arguments.createMap().apply { putDouble("system_uptime", uptimeMillis.toDouble()) })
                } else {
                    LogHelper.h("GET_SYSTEM_UPTIME", "callback is null")
                }
            }
        }
    }

    object ManualThemeProvider : (() -> RouterHandler) {
        override fun invoke(): RouterHandler {
            return ManualThemeRouteHandler()
        }

        private class ManualThemeRouteHandler : RouterHandler() {
            override fun handle(context: Context, url: String, passObj: JSONObject, callback: Callback?, errorCallback: Callback?) {
                // A missing or unrecognized "theme" value falls into the else branch and makes the
                // app follow the system.
                val themeName = passObj.optString("theme", "")
                when (themeName) {
                    "light" -> {
                        AppSettings.getInstance().isOpenFollowDarkMode.write(false)
                        // The JS callback gets no arguments here, whether or not a switch actually
                        // happened.
                        applyNightMode(context, false) {
                            callback?.invoke()
                        }
                    }

                    "dark" -> {
                        AppSettings.getInstance().isOpenFollowDarkMode.write(false)
                        applyNightMode(context, true) {
                            callback?.invoke()
                        }
                    }

                    else -> {
                        AppSettings.getInstance().isOpenFollowDarkMode.write(true)
                        // Follow-system mode is set before the switch, so onSuccess sees
                        // isFollowSystemSetting and does not overwrite it with a fixed mode.
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                        applyNightMode(context, DarkModeManager.isAppDarkMode()) {
                            // The resulting theme name is sent only after a switch succeeded; if
                            // nothing changed or the switch failed, the callback gets no
                            // arguments.
                            if (it) {
                                callback?.invoke(if (DarkModeManager.isAppDarkMode()) "dark" else "light")
                            } else {
                                callback?.invoke()
                            }
                        }
                    }
                }
            }

            private fun applyNightMode(context: Context, nightMode: Boolean, callback: (Boolean) -> Unit) {
                //状态的改变才进行切换
                if (DarkModeManager.isDarkMode() xor nightMode) {
                    DarkModeManager.applyDarkMode(nightMode, ThemeSwitchCallback(nightMode, context, callback), false)
                } else {
                    callback.invoke(false)
                }
            }

            private class ThemeSwitchCallback(
                private val isNightMode: Boolean, private val context: Context, private val callback: (Boolean) -> Unit
            ) : SkinViewRegistry.ThemeCallback {

                override fun onStart() {
                    LogHelper.h("USE_MANUAL_THEME", "onStart")
                }

                override fun onSuccess() {
                    //记录当前深色模式状态：2 为深色，1 为浅色
                    AppSettings.getInstance().darkModeState.write(if (DarkModeManager.isDarkMode()) 2 else 1)
                    if (!DarkModeManager.isFollowSystemSetting()) {
                        AppCompatDelegate.setDefaultNightMode(
                            if (isNightMode) {
                                AppCompatDelegate.MODE_NIGHT_YES
                            } else {
                                AppCompatDelegate.MODE_NIGHT_NO
                            }
                        )
                    }
                    // Only an AppCompatActivity context gets its navigation bar recolored; other
                    // contexts skip this step.
                    if (context is AppCompatActivity) {
                        context.window.navigationBarColor = ContextCompat.getColor(
                            context,
                            if (isNightMode) R.color.contentAreaColor_dark_mode else R.color.contentAreaColor
                        )
                    }

                    // true tells the caller a switch completed, which the follow-system branch
                    // uses to decide whether to return the theme name.
                    callback.invoke(true)
                }

                override fun onFailed(reason: String?) {
                    LogHelper.h("USE_MANUAL_THEME", "onFailed")
                    // Failure is only logged and reported as false, so the earlier settings write
                    // is not rolled back.
                    callback.invoke(false)
                }

            }

        }

    }
}
