/*
 * Looks up guide-download permission by key in the guide_download_check_config group, which is
 * built with matchAll = true and read back as a JSON array. getGuideDownloadInfo scans that array
 * and wraps the first matching entry in a GuideDownloadInfo.
 */
package app.config2

import com.netease.cbg.config.group.ConfigGroup
import com.netease.cbg.config.group.ConfigSource
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

class GuideDownloadCheckConfig : ConfigGroup {
    constructor(configSource: ConfigSource) : super(
        "guide_download_check_config",
        configSource,
        matchAll = true
    ) {
    }

    fun getGuideDownloadInfo(guideKey: String): GuideDownloadInfo? {
        if (_klcThunder != null) {
            val _klcArguments = arrayOf<Any?>(
                guideKey
            )
            val _klcArgumentsType = arrayOf<Class<*>?>(String::class.java)
            if (ThunderUtil.canDrop(
                    _klcArguments,
                    _klcArgumentsType,
                    this,
                    _klcThunder,
                    false,
                    341
                )
            ) {
                return ThunderUtil.drop(
                    _klcArguments,
                    _klcArgumentsType,
                    this,
                    _klcThunder,
                    false,
                    341
                ) as GuideDownloadInfo?
            }
        }
        ThunderUtil.canTrace(341)
        val array = groupArray ?: return null
        // Linear scan: the first entry whose guide_download_key equals guideKey wins, so later
        // entries with the same key are ignored, and no match falls through to null.
        for (i in 0 until array.length()) {
            val item = array.optJSONObject(i)
            if ((item.optString("guide_download_key") == guideKey)) {
                // Missing fields fall back to optBoolean's false and optString's empty string.
                return GuideDownloadInfo(
                    item.optBoolean("can_guide_download"),
                    item.optString("forbid_guide_tips")
                )
            }
        }
        return null
    }

    /**
     * Declared inner, so each instance holds a reference to the enclosing config group.
     */
    inner class GuideDownloadInfo(
        val canGuideDownload: Boolean,
        val forbidTips: String
    )

    companion object {
        @JvmField
        var _klcThunder: Thunder? = null
    }
}
