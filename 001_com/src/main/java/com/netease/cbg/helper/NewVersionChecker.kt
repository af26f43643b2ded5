/*
 * Supplies the app's answers to the upgrade checker's hooks: whether a diff package may be used,
 * whether the same version is offered again, forced checks, the portal switch, which progress
 * dialog to build, whether auto-download may run on the current network, how the market is opened
 * and how misc events are logged. Most answers are read from GlobalManualCenterConfig's
 * upgradeConfig on each call, so nothing is cached between queries. Every method first asks the
 * companion's thunder hook whether to take the call over, and the normal body runs only when the
 * hook is null or declines. Callers reach one shared checker through the companion's instance.
 */
package com.netease.cbg.helper

import android.content.Context
import android.text.TextUtils
import com.netease.cbg.CbgApp
import com.netease.cbg.channel.Channel
import com.netease.cbg.common.EventTracker
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.react.helper.AsyncStorageHelper
import com.netease.cbg.util.MarketUtil
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.upgrade.CheckUpdateData
import com.netease.cbgbase.utils.LazyValue
import com.netease.cbgbase.utils.NetworkUtils
import dialog.CbgUpgradeDialog
import app.event.BaseLogEvent
import upgrade.AbstractUpgradeDialog
import upgrade.NewVersionChecker as BaseVersionChecker

class NewVersionChecker : BaseVersionChecker() {

    /**
     * A diff upgrade needs three things: the base class must allow it, the enableDiffUpgradeItem
     * switch must be open, and the config must accept the pair of full package size and diff file
     * size. The && chain stops at the first false, so the size check is skipped when an earlier
     * test fails.
     */
    override fun isDiffUpgradeAvailable(data: CheckUpdateData): Boolean {
        val classes = arrayOf<Class<*>>(CheckUpdateData::class.java)
        // This gate repeats in every method. With no thunder, or when canDrop refuses, the normal
        // body runs after canTrace is called with the method's own id. Otherwise drop supplies the
        // result, which is cast to the return type, so a hook that returns the wrong type fails
        // with ClassCastException.
        return if (thunder == null || !ThunderUtil.canDrop(arrayOf<Any?>(data), classes, this, thunder, false, 3502)) {
            ThunderUtil.canTrace(3502)
            super.isDiffUpgradeAvailable(data)
                    && GlobalManualCenterConfig.getInstance().upgradeConfig
                .enableDiffUpgradeItem
                .isOpen()
                    && GlobalManualCenterConfig.getInstance().upgradeConfig.isDiffUpgradeAllowed(
                data.new_version_byte_size,
                data.new_version_diff_file_size
            )
        } else {
            ThunderUtil.drop(arrayOf<Any?>(data), classes, this, thunder, false, 3502) as Boolean
        }
    }

    override fun shouldAllowSameVersion(): Boolean {
        return if (thunder == null || !ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 3507)) {
            ThunderUtil.canTrace(3507)
            // Returns true only when the running channel's name equals the official channel's
            // name. Every other channel returns false.
            Channel.OFFICIAL.channelName == CbgApp.getChannel()
        } else {
            ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 3507) as Boolean
        }
    }

    override fun isForceCheck(): Boolean {
        return if (thunder == null || !ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 3508)) {
            ThunderUtil.canTrace(3508)
            GlobalManualCenterConfig.getInstance().upgradeConfig
                .forceCheckSwitch()
                .isOpen()
        } else {
            ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 3508) as Boolean
        }
    }

    override fun shouldOpenPortal(): Boolean {
        return if (thunder == null || !ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 3505)) {
            ThunderUtil.canTrace(3505)
            GlobalManualCenterConfig.getInstance().upgradeConfig
                .portalSwitch()
                .isOpen()
        } else {
            ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 3505) as Boolean
        }
    }

    override fun createProgressDialog(context: Context): AbstractUpgradeDialog {
        val classes = arrayOf<Class<*>>(Context::class.java)
        return if (thunder == null || !ThunderUtil.canDrop(arrayOf<Any?>(context), classes, this, thunder, false, 3509)) {
            ThunderUtil.canTrace(3509)
            CbgUpgradeDialog(context)
        } else {
            ThunderUtil.drop(arrayOf<Any?>(context), classes, this, thunder, false, 3509) as AbstractUpgradeDialog
        }
    }

    override fun canAutoUpgrade(): Boolean {
        if (thunder == null || !ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 3510)) {
            ThunderUtil.canTrace(3510)
            // The user's stored choice is checked first. wifi_and_mobile allows any available
            // network, wifi requires Wi-Fi, and forbidden always refuses. An empty value, or any
            // other string such as "never", falls through to the base class's rule.
            val userChooseType =
                AsyncStorageHelper.getItem("CBG_SILENT_DOWNLOAD_TYPE")
            LogHelper.h("CbgNewVersionChecker", "userChooseType:$userChooseType")
            if (!TextUtils.isEmpty(userChooseType)) {
                if ("wifi_and_mobile" == userChooseType) {
                    return NetworkUtils.isNetworkAvailable(CbgApp.getContext())
                } else if ("wifi" == userChooseType) {
                    return NetworkUtils.isWifi(CbgApp.getContext())
                } else if ("forbidden" == userChooseType) {
                    return false
                }
            }
            return super.canAutoUpgrade()
        } else {
            return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 3510) as Boolean
        }
    }

    override fun openAppMarket(context: Context, packageName: String?) {
        val classes = arrayOf<Class<*>>(Context::class.java, String::class.java)
        if (thunder == null || !ThunderUtil.canDrop(arrayOf<Any?>(context, packageName), classes, this, thunder, false, 3503)) {
            ThunderUtil.canTrace(3503)
            // packageName may be null and is passed to MarketUtil unchanged.
            MarketUtil.getInstance().goToMarket(context, packageName)
        } else {
            ThunderUtil.dropVoid(arrayOf<Any?>(context, packageName), classes, this, thunder, false, 3503)
        }
    }

    override fun onUpgradeStarted() {
        if (thunder == null || !ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 3504)) {
            ThunderUtil.canTrace(3504)
            // The base start handling runs first, and the app's upgrade config is applied after
            // it.
            super.onUpgradeStarted()
            UpgradeHelper.applyUpgradeConfig()
        } else {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 3504)
        }
    }

    override fun reportMiscEvent(eventName: String, map: Map<String, String>) {
        val classes = arrayOf<Class<*>>(String::class.java, Map::class.java)
        if (thunder == null || !ThunderUtil.canDrop(arrayOf<Any?>(eventName, map), classes, this, thunder, false, 3506)) {
            ThunderUtil.canTrace(3506)
            // Each misc event becomes one BaseLogEvent whose string params are the map's entries,
            // and it is sent to the shared tracker straight away.
            val event = BaseLogEvent(eventName, "", true)
            event.addStringParams(map)
            EventTracker.getInstance().track(event)
        } else {
            ThunderUtil.dropVoid(arrayOf<Any?>(eventName, map), classes, this, thunder, false, 3506)
        }
    }

    companion object {
        /**
         * Reads the checker from instanceHolder, whose init builds a NewVersionChecker. The !!
         * turns a null from the holder into an exception, and the getter's declared type is the
         * base checker.
         */
        val instance: BaseVersionChecker
            get() = if (thunder == null || !ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 3896)) {
                ThunderUtil.canTrace(3896)
                instanceHolder.get()!!
            } else {
                ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 3896) as BaseVersionChecker
            }
        private val instanceHolder: LazyValue<NewVersionChecker?> = object : LazyValue<NewVersionChecker?>() {
            override fun init(): NewVersionChecker {
                return if (thunder == null || !ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 3465)) {
                    ThunderUtil.canTrace(3465)
                    NewVersionChecker()
                } else {
                    ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 3465) as NewVersionChecker
                }
            }

        }

        // Hotfix hook: when set, calls may be redirected before the normal body runs.
        @JvmField
        var thunder: Thunder? = null
    }
}
