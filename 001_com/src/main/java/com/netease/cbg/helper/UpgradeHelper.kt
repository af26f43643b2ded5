/*
 * Prepares and starts the app's upgrade check through UpgradeManager, and logs the first launch
 * after an upgrade. checkAndUpgrade reuses a cached MD5 of the installed APK when the stored
 * fingerprint still matches. Otherwise it hashes the APK on a thread pool, saves the hash and
 * fingerprint in AppSettings, and posts the flow back to the main thread. startUpgradeFlow then
 * builds the check URL from device and channel parameters, applies delay settings from the global
 * config, and calls checkUpgrade.
 */
package com.netease.cbg.helper

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.netease.cbg.BaseApp
import com.netease.cbg.CbgApp
import com.netease.cbg.activities.LoadingActivity
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ChannelConfig
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.manager.VersionUpgradeManager
import com.netease.cbg.network.CbgHttpRequest
import com.netease.cbg.setting.AppSettings
import com.netease.cbg.util.CrashReportManager
import com.netease.cbg.util.EquipUtil
import com.netease.cbgbase.common.ThreadPoolManager
import com.netease.cbgbase.utils.AppUtils
import com.netease.cbgbase.utils.Md5Util
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.cbgbase.utils.UrlUtils
import dranera.MainThreadErrorCatcher
import app.constants.IdConstants
import app.event.BaseLogEvent
import app.setting2.DownloadSetting
import app.setting2.ReactBundleSetting
import java.io.File

object UpgradeHelper {
    // Patch hook consulted at the start of each method
    @JvmField
    var thunder: Thunder? = null

    /**
     * These four values are read once, when the object is initialized, and are not refreshed
     * later. Each takes the React bundle setting named in its initializer, not the one its own
     * name suggests.
     */
    val upgradeHint: String? = ReactBundleSetting.getInstance().oldVersionName.getValue()
    val upgradeRetryCount: Int? = ReactBundleSetting.getInstance().oldVersionCode.getValue()
    private val upgradeKey: String? = ReactBundleSetting.getInstance().currentVersionName.getValue()
    val upgradeVersionCode: Int? = ReactBundleSetting.getInstance().currentVersionCode.getValue()

    /**
     * Runs after the field initializers on first use of the object, so LoadingActivity is
     * registered as the launcher class before any upgrade call made through this object.
     */
    init {
        registerLoadingActivity()
    }

    /**
     * Hashing a whole APK is slow, so the work goes to the shared thread pool. block later runs on
     * that pool thread, not on the caller's thread.
     */
    private fun loadApkInfoAsync(context: Context, block: Runnable) {
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(Context::class.java, Runnable::class.java)
            if (ThunderUtil.canDrop(arrayOf(context, block), classes, this, thunder, false, 3396)) {
                ThunderUtil.dropVoid(arrayOf(context, block), classes, this, thunder, false, 3396)
                return
            }
        }
        ThunderUtil.canTrace(3396)
        ThreadPoolManager.getInstance().execute {
            cacheApkMd5(context, block)
        }
    }

    @JvmStatic
    private fun cacheApkMd5(context: Context, block: Runnable) {
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(Context::class.java, Runnable::class.java)
            if (ThunderUtil.canDrop(arrayOf(context, block), classes, null, thunder, true, 3401)) {
                ThunderUtil.dropVoid(arrayOf(context, block), classes, null, thunder, true, 3401)
                return
            }
        }
        ThunderUtil.canTrace(3401)
        // sourceDir is the path of the installed APK, so the hash covers the package that is
        // currently running.
        val sourceFile = File(context.applicationInfo.sourceDir)
        try {
            val md5 = Md5Util.md5File(sourceFile)
            // Hash and fingerprint are stored together, so getCachedApkMd5 can later tell whether
            // this hash still belongs to the installed APK. A null hash stores nothing, but block
            // still runs.
            if (md5 != null) {
                AppSettings.getInstance().currentApkFlag.setValue(getApkFingerprint(context))
                AppSettings.getInstance().currentApkMd5.setValue(md5)
            }
            block.run()
        } catch (e: Exception) {
            CrashReportManager.reportException(e)
        }
    }

    @JvmStatic
    fun checkAndUpgrade(activity: Activity, isUserClick: Boolean) {
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(Activity::class.java, Boolean::class.java)
            if (ThunderUtil.canDrop(arrayOf(activity, isUserClick), classes, null, thunder, true, 3397)) {
                ThunderUtil.dropVoid(arrayOf(activity, isUserClick), classes, null, thunder, true, 3397)
                return
            }
        }
        ThunderUtil.canTrace(3397)
        // With a hash cached for the current APK, the flow starts at once on the caller's thread.
        // Otherwise the hash is computed first.
        if (!TextUtils.isEmpty(getCachedApkMd5(activity))) {
            startUpgradeFlow(activity, isUserClick)
        } else {
            // The callback runs on the pool thread, which is why postUpgradeToMain moves the flow
            // onto the main handler before it starts.
            loadApkInfoAsync(activity) { postUpgradeToMain(activity, isUserClick) }
        }
    }

    @JvmStatic
    private fun postUpgradeToMain(activity: Activity, isUserClick: Boolean) {
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(Activity::class.java, Boolean::class.java)
            if (ThunderUtil.canDrop(arrayOf(activity, isUserClick), classes, null, thunder, true, 3403)) {
                ThunderUtil.dropVoid(arrayOf(activity, isUserClick), classes, null, thunder, true, 3403)
                return
            }
        }
        ThunderUtil.canTrace(3403)
        // performUpgrade is queued on the main looper, so it runs after the work already posted
        // there, not at once.
        ThreadUtils.getMainHandler().post {
            performUpgrade(activity, isUserClick)
        }
    }

    @JvmStatic
    private fun performUpgrade(activity: Activity, isUserClick: Boolean) {
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(Activity::class.java, Boolean::class.java)
            if (ThunderUtil.canDrop(arrayOf(activity, isUserClick), classes, null, thunder, true, 3402)) {
                ThunderUtil.dropVoid(arrayOf(activity, isUserClick), classes, null, thunder, true, 3402)
                return
            }
        }
        ThunderUtil.canTrace(3402)
        startUpgradeFlow(activity, isUserClick)
    }

    private fun startUpgradeFlow(activity: Activity, isUserClick: Boolean) {
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(Activity::class.java, Boolean::class.java)
            if (ThunderUtil.canDrop(arrayOf(activity, isUserClick), classes, this, thunder, false, 3398)) {
                ThunderUtil.dropVoid(arrayOf(activity, isUserClick), classes, this, thunder, false, 3398)
                return
            }
        }
        ThunderUtil.canTrace(3398)
        // The URL and the delay settings are both given to UpgradeManager before checkUpgrade is
        // called, so the check starts with both already in place.
        uploadUpgradeParams()
        applyUpgradeConfig()
        UpgradeManager.getInstance().checkUpgrade(activity, isUserClick)
    }

    private fun logUpgradeScene(oldVersionCode: Int, log: BaseLogEvent) {
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(Int::class.java, BaseLogEvent::class.java)
            if (ThunderUtil.canDrop(arrayOf(oldVersionCode, log), classes, this, thunder, false, 3400)) {
                ThunderUtil.dropVoid(arrayOf(oldVersionCode, log), classes, this, thunder, false, 3400)
                return
            }
        }
        ThunderUtil.canTrace(3400)
        // A positive old version code means an earlier install existed. For example, 0 logs "user
        // new install", while 120 logs "user upgraded", records the download type and deletes old
        // packages.
        if (oldVersionCode > 0) {
            log.putString("scene", "user upgraded")
            val channel = CbgApp.getChannel()
            // Both branches write the stored download type; the first writes the literal only when
            // it is "app_market" on a non-empty channel other than "official". The stored value
            // may be null.
            if (channel.isNotEmpty() && channel != "official" && DownloadSetting.getInstance().downloadType.getValue() == "app_market") {
                log.putString("download_type", "app_market")
            } else {
                log.putString("download_type", DownloadSetting.getInstance().downloadType.getValue())
            }
            // The stored type is cleared after it has been logged, so a later upgrade does not
            // report a stale value.
            DownloadSetting.getInstance().downloadType.setValue(null)
            UpgradeManager.getInstance().deleteAllOldPackages()
        } else {
            log.putString("scene", "user new install")
        }
    }

    /**
     * The fingerprint is the APK's last-modified time in milliseconds, then "--", then
     * IdConstants.largeId. A time of 123456 gives "123456--" followed by largeId. A missing file
     * yields "0--" and then largeId, because File.lastModified returns 0.
     */
    private fun getApkFingerprint(context: Context): String {
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(Context::class.java)
            if (ThunderUtil.canDrop(arrayOf(context), classes, this, thunder, false, 3394)) {
                return ThunderUtil.drop(arrayOf(context), classes, this, thunder, false, 3394) as String
            }
        }
        ThunderUtil.canTrace(3394)
        val sourceFile = File(context.applicationInfo.sourceDir)
        return sourceFile.lastModified().toString() + "--" + IdConstants.largeId
    }

    /**
     * Returns the stored MD5 only while the stored fingerprint equals the current one. A
     * reinstalled or updated APK changes the modification time, so this returns null and the
     * caller hashes again.
     */
    private fun getCachedApkMd5(context: Context): String? {
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(Context::class.java)
            if (ThunderUtil.canDrop(arrayOf(context), classes, this, thunder, false, 3395)) {
                return ThunderUtil.drop(arrayOf(context), classes, this, thunder, false, 3395) as String?
            }
        }
        ThunderUtil.canTrace(3395)
        return if (TextUtils.equals(getApkFingerprint(context), AppSettings.getInstance().currentApkFlag.getValue())) {
            AppSettings.getInstance().currentApkMd5.getValue()
        } else null
    }

    private fun registerLoadingActivity() {
        if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 3391)) {
            ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, thunder, false, 3391)
            return
        }
        ThunderUtil.canTrace(3391)
        UpgradeManager.getInstance().setLauncherClass(LoadingActivity::class.java)
    }

    /**
     * Records how the app was installed and times VersionUpgradeManager.upgrade. Any exception
     * along the way is reported with type "app_upgrade_error", and the event is then not tracked.
     */
    @JvmStatic
    fun logFirstLaunchAfterUpgrade(context: Context, oldVersionCode: Int, newVersionCode: Int) {
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(Context::class.java, Int::class.java, Int::class.java)
            if (ThunderUtil.canDrop(arrayOf(context, oldVersionCode, newVersionCode), classes, null, thunder, true, 3399)) {
                ThunderUtil.dropVoid(arrayOf(context, oldVersionCode, newVersionCode), classes, null, thunder, true, 3399)
                return
            }
        }
        ThunderUtil.canTrace(3399)
        try {
            val log = BaseLogEvent("misc", "升级后第一次打开日志", true)
            logUpgradeScene(oldVersionCode, log)
            // Only the upgrade call is timed; the elapsed milliseconds go into
            // check_version_time_cost.
            val start = System.currentTimeMillis()
            VersionUpgradeManager.upgrade(context, oldVersionCode, newVersionCode)
            log.putString("check_version_time_cost", (System.currentTimeMillis() - start).toString())
            EventTracker.getInstance().track(log)
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportWithType(e, errorType = "app_upgrade_error")
        }
    }

    private fun uploadUpgradeParams() {
        if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 3393)) {
            ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, thunder, false, 3393)
            return
        }
        ThunderUtil.canTrace(3393)
        // The common parameters are copied into a new HashMap, so the keys added below leave
        // CbgHttpRequest.commonParams unchanged.
        val params: MutableMap<String, String?> = HashMap(CbgHttpRequest.commonParams)
        val upgradeUrl = GlobalManualCenterConfig.getInstance().networkClient.getUrl("android_check_update")
        val channel = CbgApp.getChannel()
        val app = BaseApp.sApp
        val cachedApkMd5 = getCachedApkMd5(app)
        // cur_apk_md5 and apk_differ_ver are sent only as a pair. If no hash is cached for the
        // current APK, or it is blank, both are left out.
        if (!cachedApkMd5.isNullOrBlank()) {
            params["cur_apk_md5"] = cachedApkMd5
            params["apk_differ_ver"] = "v2"
        }
        // channel is always this fixed literal; the app's real channel goes in package_channel.
        params["channel"] = "ANDNETEASE"
        params["package_channel"] = channel
        params["supported_abis"] = EquipUtil.getSupportedAbis()
        params["game_channel"] = ChannelConfig.getInstance().channel
        params["brand"] = EquipUtil.getDeviceBrand()
        params["app_version"] = AppUtils.getVersionName(CbgApp.getContext())
        val factory = ProductFactory.getDefaultFactory()
        // When there is no default product factory, the product key is left out.
        if (factory != null) {
            params["product"] = factory.identifier
        }
        UpgradeManager.getInstance().setAppStoreUrl(CbgApp.getChannel())
        // The parameters are appended to the configured android_check_update URL, and the result
        // is the URL that UpgradeManager checks.
        UpgradeManager.getInstance().setUpgradeUrl(UrlUtils.appendParams(upgradeUrl, params))
    }

    /**
     * Copies the global upgrade config into UpgradeManager: minimum days before a silent download
     * for gray and full releases, converted to Float through Double; whether silent download is
     * on; and the reminder interval as an Int. The setters are chained on the object that
     * setAutoUpgradeDelays returns.
     */
    fun applyUpgradeConfig() {
        if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 3392)) {
            ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, thunder, false, 3392)
            return
        }
        ThunderUtil.canTrace(3392)
        UpgradeManager.getInstance().setAutoUpgradeDelays(
            GlobalManualCenterConfig.getInstance().upgradeConfig.silentDownloadMinDaysInGrayReleaseItem().value().toDouble().toFloat(),
            GlobalManualCenterConfig.getInstance().upgradeConfig.silentDownloadMinDaysInFullReleaseItem().value().toDouble().toFloat()
        )
            .setAutoUpgrade(GlobalManualCenterConfig.getInstance().upgradeConfig.silentDownloadEnableItem.value())
            .setSlowCheckDays(GlobalManualCenterConfig.getInstance().upgradeConfig.upgradeReminderIntervalItem().value().toInt())
    }
}
