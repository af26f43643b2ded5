/*
 * Reads a config group that holds a host list and a boolean switch, and when apply is called
 * copies them into ExternalIntentHandler's shared static state. apply clears blockedHosts before
 * adding entries, so repeated calls replace the previous hosts instead of accumulating them. The
 * boolean is written to blockApkDownload.
 */
package app.config2

import app.webview3.ExternalIntentHandler
import configitem.BooleanConfigItem
import configitem.ListConfigItem
import com.netease.cbg.config.group.ConfigGroup
import com.netease.cbg.config.group.ConfigSource

/**
 * 将禁止跳转的 host 列表及开关同步到 ExternalIntentHandler
 */
class ForbidJumpHostConfigGroup(configSource: ConfigSource) : ConfigGroup("other_apk_download_stratege", configSource) {
    private val forbidJumpHostList: ListConfigItem<String> = ListConfigItem("forbid_jump_host_list", this) { jsonArray, index ->
        jsonArray.optString(index)
    }
    private val forbidJumpHost: BooleanConfigItem = BooleanConfigItem("forbid_jump_host", this)

    fun apply() {
        ExternalIntentHandler.blockedHosts.clear()
        forbidJumpHostList.datas.forEach {
            ExternalIntentHandler.blockedHosts.add(it)
        }
        ExternalIntentHandler.blockApkDownload = forbidJumpHost.value()
    }
}
