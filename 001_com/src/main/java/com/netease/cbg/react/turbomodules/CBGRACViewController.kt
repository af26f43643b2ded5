/*
 * Supplies the React Native module CBGRACViewController with a map of startup constants. The map
 * covers app and channel identity, payment and device identifiers, file paths, whether several
 * social apps are installed, screen size, theme, and capability flags the bundle can check. All
 * values are collected when getConstants runs, so they reflect state at that moment. Android-only
 * extras are built with the json helper and converted with CbgReactDataUtils.toWritableMap into a
 * nested map under android_custom_data.
 */
package com.netease.cbg.react.turbomodules

import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.netease.cbg.BaseApp
import com.netease.cbg.CbgApp
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ChannelConfig
import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.PushHelper
import com.netease.cbg.common.UrlActionRouter
import com.netease.cbg.react.CbgReactDataUtils
import com.netease.cbg.react.CbgReactNativeManager
import com.netease.cbg.react.CbgReactStateHelper
import com.netease.cbg.react.config.DetailParams
import com.netease.cbg.util.EquipUtil
import com.netease.cbg.util.PackageIntentHelper
import com.netease.cbgbase.common.LogHelper
import com.netease.epay.sdk.core.EpayHelper
import app.darkmode.DarkModeManager
import app.solromex.ReactLayoutHelper
import app.setting2.ReactBundleSetting
import app.webhook.EpayWebHook
import channel.huawei.GameChannelUtils
import wallet.pay.PayFlow
import params.json
import org.json.JSONArray
import java.util.HashMap

class CBGRACViewController : ReactContextBaseJavaModule() {

    /**
     * Parses the stored channel list as a JSON array. Any exception during parsing, such as
     * malformed or empty text, yields an empty array, so building the constants map never fails
     * here.
     */
    private fun getOtherOfficialDispatchChannelJa(): JSONArray {
        val otherOfficialDispatchChannelList =
            ReactBundleSetting.getInstance().otherOfficialDispatchChannelList.read()
        return try {
            JSONArray(otherOfficialDispatchChannelList)
        } catch (e: Throwable) {
            JSONArray()
        }
    }

    override fun getName(): String {
        return "CBGRACViewController"
    }

    /**
     * Builds a new HashMap on every call and caches nothing, so values such as screen size, dark
     * mode and session id come from the time of the call.
     */
    override fun getConstants(): MutableMap<String, Any>? {
        LogHelper.log("ReactViewUtil", "getConstants")
        return HashMap<String, Any>().apply {
            put(
                "epayWebviewUA",
                EpayWebHook.getUserAgent(CbgApp.getContext()) ?: ""
            )
            put("isIPad", false)
            put("res_path", "file://${DetailParams.getUpdatablePath(CbgApp.getContext())}")
            put("updatable_path", DetailParams.getUpdatablePath(CbgApp.getContext()).toString())
            put("imgPrefix", "file://")
            put("bundle_id", CbgApp.getContext().packageName)
            put("app_type", ChannelConfig.getInstance().platform)
            put("game_channel", ChannelConfig.getInstance().channel)
            // These three keys are added only when the channel config reports a game channel, so
            // the bundle has to treat them as optional.
            if (ChannelConfig.getInstance().isGameChannel) {
                put("game_channel_name", GameChannelUtils.currentChannelDisplayName)
                put("raw_game_channel", CbgApp.getApkRawGameChannel())
                put("device_brand", EquipUtil.getDeviceBrand())
            }
            put("NTESUniqueID", "")
            put("epayDeviceId", PayFlow.getEncryptedUuid(CbgApp.getContext()))
            put("isTestFlight", false)
            put("isResign", false)
            put("product_name", ProductContext.getDefaultFactory()?.productKey ?: "")
            put("shareEnable", true)
            put("upPayEnable", true)
            put("simulator", false)
            put("isFullRnMode", CbgReactStateHelper.refreshUseFullRN())
            put("isNativeChangeToReact", CbgReactStateHelper.isRestartPending())
            // Each install flag checks a fixed package name; the key strings are what the bundle
            // looks up, so they must stay exactly as spelled here.
            put(
                "wechatIntsall",
                (PackageIntentHelper.isPackageInstalled(CbgApp.getContext(), "com.tencent.mm"))
            )
            put(
                "weiboInstall",
                (PackageIntentHelper.isPackageInstalled(CbgApp.getContext(), "com.sina.weibo"))
            )
            put(
                "qqInstall",
                (PackageIntentHelper.isPackageInstalled(CbgApp.getContext(), "com.tencent.mobileqq"))
            )
            put(
                "godLikeInstall",
                (PackageIntentHelper.isPackageInstalled(CbgApp.getContext(), "com.netease.gl"))
            )
            put("device_id", EquipUtil.getDeviceId())
            put("epay_version", EpayHelper.getSdkVerisonName())
            // Width and height come from ReactLayoutHelper's root dimensions in dp.
            put("screen_height", ReactLayoutHelper.getRootHeightDp())
            put("screen_width", ReactLayoutHelper.getRootWidthDp())
            put("mask_encry_token", "")
            put("session_id", EventTracker.getInstance().getSessionId())
            put("app_scheme", UrlActionRouter.getInstance().getDefaultScheme())
            put("device_token", PushHelper.getDeviceToken())
            put("init_dark_mode", DarkModeManager.getModeName())
            put("externalOrigin", EventTracker.getInstance().source)
            put("channel", CbgApp.getChannel())
            // These capability flags are constant true values that tell the bundle which native
            // behaviors this build handles.
            put("soft_input_adjust_v2", true)
            put("handle_apk_in_rn", true)
            put("handle_scheme_jump_in_rn", true)
            put("support_screen_size_changed", true)
            put("support_screen_size_changed_v2", true)
            put("support_wallet_withdraw", true)
            put("support_runtime_theme_switch", true)
            put("support_godlike_lite", true)
            put(
                "app_start_time",
                BaseApp.getAppStartTime()
            )
            put("bundle_load_count", CbgReactNativeManager.getInitCount())
            // The json builder's result is converted once, so the channel array and the ABI list
            // travel as nested values inside a single map.
            put(
                "android_custom_data", CbgReactDataUtils.toWritableMap(
                    json {
                        put("app_data_dir_path", CbgApp.getContext().dataDir.absolutePath)
                        put("app_data_cache_dir_path", CbgApp.getContext().cacheDir.absolutePath)
                        put("other_official_dispatch_channel", getOtherOfficialDispatchChannelJa())
                        put("supported_abis", EquipUtil.getSupportedAbis())
                    }
                ))
        }
    }
}
