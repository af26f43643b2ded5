/*
 * Resources wrapper that can replace getString text with a config value looked up by the
 * resource's entry name. Replacement only happens when an app context exists and a setting is on;
 * otherwise, or when no value is found, the normal string is returned. wrap decides whether to
 * build a new wrapper or reuse and update the existing one.
 */
package resource

import android.content.res.Resources
import com.netease.cbg.CbgApp
import com.netease.cbg.helper.AppConfigProvider
import com.netease.cbg.setting.AppSettings
import com.netease.cbgbase.common.LogHelper

class CbgResources(private val resources: Resources) : ResourcesWrapper(resources) {

    init {
        LogHelper.log("CbgResource", "init")
    }

    private fun translate(name: String): String? {
        return if (isEnabled()) {
            AppConfigProvider.getConfigValue(name)
        } else null
    }

    override fun getString(id: Int): String {
        val name = getResourceEntryName(id)!!
        // A null from translate, whether because it is disabled or the key is missing, falls back
        // to the bundled string.
        return translate(name) ?: super.getString(id)
    }

    companion object {
        private fun isEnabled(): Boolean {
            return CbgApp.getContext() != null
                    && AppSettings.getInstance().isAgreementUrlChecked.value()
        }

        @JvmStatic
        fun wrap(nowResources: Resources, originResources: Resources): Resources {
            // Different assets need a fresh wrapper, otherwise only sync the configuration
            if (nowResources.assets != originResources.assets) {
                return CbgResources(originResources)
            }
            // If the assets match, the current instance is reused, and its configuration is
            // updated only when the configuration or display metrics differ.
            if (nowResources.configuration != originResources.configuration
                || nowResources.displayMetrics != originResources.displayMetrics
            ) {
                nowResources.updateConfiguration(originResources.configuration, originResources.displayMetrics)
            }
            return nowResources
        }
    }
}
