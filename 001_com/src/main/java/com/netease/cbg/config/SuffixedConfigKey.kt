/*
 * String config item whose key gains a suffix while dark mode is on, recomputed on every read.
 */
package com.netease.cbg.config

import configitem.StringConfigItem
import app.darkmode.DarkModeManager
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.common.JsonWrapper

class SuffixedConfigKey(private val originKey: String, config: JsonWrapper, private val suffix: String?) :
    StringConfigItem(originKey, config) {

    private fun applySuffix() {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 519)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 519)
        } else {
            ThunderUtil.canTrace(519)
            // Recomputed on each read, so a dark-mode switch takes effect on the next read.
            // Example: originKey "bg" with suffix "_dark" reads "bg_dark" in dark mode and "bg"
            // otherwise; a null suffix always reads originKey.
            this.key =
                if (DarkModeManager.isDarkMode() && this.suffix != null) this.originKey + this.suffix else this.originKey
        }
    }

    override fun value(): String {
        return if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 520)) {
            ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 520) as String
        } else {
            ThunderUtil.canTrace(520)
            // Runs before super.value() so that the parent call happens with the key already set
            // for the current mode.
            applySuffix()
            super.value()
        }
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
