/*
 * Gathers upgrade settings from android_upgrade_config_extra. These are switches for silent
 * download, diff upgrades, in-app download, auto-check, forced checks and portal opening, plus
 * size limits, a reminder interval and minimum release ages for silent download. Most items are
 * exposed directly or through accessors that return the item itself, so callers call value()
 * themselves. isDiffUpgradeAllowed holds the only decision logic, combining a megabyte cap on the
 * patch with a patch-to-target size ratio cap.
 */
package app.config2

import configitem.BooleanConfigItem
import configitem.DoubleConfigItem
import configitem.IntConfigItem
import com.netease.cbg.config.group.ConfigGroup
import com.netease.cbg.config.group.ConfigSource
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

class UpgradeConfig : ConfigGroup {
    val silentDownloadEnableItem: BooleanConfigItem // 是否启用静默更新

    val enableDiffUpgradeItem: BooleanConfigItem // 是否启用增量更新功能

    val disableDownloadInAppItem: BooleanConfigItem // 是否禁用App内下载更新包功能

    private val diffUpgradeMaxSizeM: IntConfigItem // 更新包最大size
    private val diffUpgradeMaxSizeRatioLimit: DoubleConfigItem // 增量包与全量包size比率
    private val upgradeReminderInterval: IntConfigItem // 升级提醒的间隔

    val closeUpgradeAutoCheckItem: BooleanConfigItem // 是否关闭自动检查更新功能
    private val forceCheck: BooleanConfigItem // the interval check no longer prompts by itself (only a user's check or a forced update does)
    private val portal: BooleanConfigItem // an upgrade opens the new version's portal page in the browser instead of downloading in the app
    private val silentDownloadMinDaysInFullRelease: DoubleConfigItem // 静默下载最小全量发布时间间隔（单位：天）
    private val silentDownloadMinDaysInGrayRelease: DoubleConfigItem // 静默下载最小灰度发布时间间隔（单位：天）

    constructor(configSource: ConfigSource) : super(
        "android_upgrade_config_extra",
        configSource
    ) {
        // The third arguments give 1.0 day for full release and 10.0 days for gray release; each
        // boolean below gets false, and the numeric limits and the interval get 0.
        this.silentDownloadMinDaysInFullRelease =
            DoubleConfigItem("silent_download_min_days_in_full_release", this, 1.0)
        this.silentDownloadMinDaysInGrayRelease =
            DoubleConfigItem("silent_download_min_days_in_gray_release", this, 10.0)
        this.silentDownloadEnableItem =
            BooleanConfigItem("silent_download_enable", this, false)
        this.enableDiffUpgradeItem =
            BooleanConfigItem("enable_diff_upgrade", this, false)
        this.disableDownloadInAppItem =
            BooleanConfigItem("disable_download_in_app", this, false)
        this.diffUpgradeMaxSizeM =
            IntConfigItem("diff_upgrade_max_size_m", this, 0)
        this.diffUpgradeMaxSizeRatioLimit =
            DoubleConfigItem("diff_upgrade_max_size_ratio_limit", this, 0.0)
        this.upgradeReminderInterval =
            IntConfigItem("upgrade_reminder_interval", this, 0)
        this.closeUpgradeAutoCheckItem =
            BooleanConfigItem("close_upgrade_auto_check", this, false)
        this.forceCheck = BooleanConfigItem("force_check_upgrade", this, false)
        this.portal = BooleanConfigItem("open_upgrade_portal", this, false)
    }

    /**
     * Returns the item rather than a number, so the caller reads the value itself.
     */
    fun silentDownloadMinDaysInFullReleaseItem(): DoubleConfigItem {
        return this.silentDownloadMinDaysInFullRelease
    }

    fun silentDownloadMinDaysInGrayReleaseItem(): DoubleConfigItem {
        return this.silentDownloadMinDaysInGrayRelease
    }

    fun upgradeReminderIntervalItem(): IntConfigItem {
        return this.upgradeReminderInterval
    }

    fun forceCheckSwitch(): BooleanConfigItem = forceCheck

    fun portalSwitch(): BooleanConfigItem = portal

    /**
     * 是否允许使用增量更新
     * @param targetSize 目标安装包大小
     * @param patchSize 增量包大小
     */
    fun isDiffUpgradeAllowed(targetSize: Long, patchSize: Long): Boolean {
        if (_klcThunder != null) {
            val _klcArguments = arrayOf<Any?>(
                targetSize,
                patchSize
            )
            val _klcArgumentsType = arrayOf<Class<*>?>(
                java.lang.Long.TYPE,
                java.lang.Long.TYPE
            )
            if (ThunderUtil.canDrop(_klcArguments, _klcArgumentsType, this, _klcThunder, false, 337)) {
                return ThunderUtil.drop(
                    _klcArguments,
                    _klcArgumentsType,
                    this,
                    _klcThunder,
                    false,
                    337
                ) as Boolean
            }
        }
        ThunderUtil.canTrace(337)
        // A cap of 0 or less turns off the megabyte limit; otherwise the patch must not exceed cap
        // × 1024 × 1024 bytes, so a cap of 5 allows up to 5242880 bytes.
        var patchMaxSizeAllowed = diffUpgradeMaxSizeM.value().toInt() <= 0 || patchSize <= diffUpgradeMaxSizeM.value().toInt() * 1024 * 1024
        val maxDiffRatio = diffUpgradeMaxSizeRatioLimit.value().toDouble()
        // The ratio rule applies only for limits strictly between 0 and 1. For example, a
        // targetSize of 100000000 with a ratio of 0.4 allows patches up to 40000000, while a ratio
        // of 0, or of 1 and above, lets any size pass.
        val patchSizeAllowedByRatio = if (maxDiffRatio > 0.0 && maxDiffRatio < 1.0) patchSize <= targetSize * diffUpgradeMaxSizeRatioLimit.value() else true
        // Both checks must pass; with both limits at 0, every patch is allowed.
        return patchMaxSizeAllowed && patchSizeAllowedByRatio
    }

    companion object {
        @JvmField
        var _klcThunder: Thunder? = null
    }
}
