/*
 * Supplies install and upgrade guide settings from an advertise config. Three guide switches are
 * gated by a scene list, and the guide URL is chosen by device brand. Download bar texts get the
 * game name filled in. Lists and the interval are exposed as they are.
 */
package app.config

import configitem.BooleanConfigItem
import configitem.IntConfigItem
import configitem.JsonConfigItem
import configitem.ListConfigItem
import configitem.StringConfigItem
import android.text.TextUtils
import com.netease.cbg.common.ProductFactoryKt
import com.netease.cbgbase.utils.AppUtils
import org.json.JSONObject

class InstallGuideConfig : AdvertiseConfig() {
    private val installGuideUrl = JsonConfigItem("install_guide_url", this)
    private val cpsDownloadBarText = JsonConfigItem("cps_download_bar_text", this)
    val feedbackOptions = ListConfigItem<String>("feedback_options", this, ListConfigItem.STRING_PARSER)
    val cpsIgnoreUpgradeList = ListConfigItem<String>("cps_ignore_upgrade_list", this, ListConfigItem.STRING_PARSER)
    val cbgExtraCpsList = ListConfigItem<String>("cbg_extra_cps_list", this, ListConfigItem.STRING_PARSER)
    private val scene = ListConfigItem<String>("scene", this, ListConfigItem.STRING_PARSER)
    val downloadBarCloseShowInterval = IntConfigItem("download_bar_close_show_interval", this)
    private val installGuideEnable = BooleanConfigItem("install_guide_enable", this)
    private val upgradeGuideEnable = BooleanConfigItem("upgrade_guide_enable", this)
    private val upgradeCbgCpsGuideEnable = BooleanConfigItem("upgrade_cbg_cps_guide_enable", this)
    val hideDownloadBarConfirmUpgradeText = StringConfigItem("hide_download_bar_confirm_upgrade_text", this)
    /**
     * A scene passes when it is null or empty, when the scene list is empty, or when it is listed.
     * For example, a list of [home] accepts "" and "home" but rejects "detail".
     */
    private fun isSceneListed(scene: String?): Boolean = TextUtils.isEmpty(scene) || this.scene.value()
        .isEmpty() || this.scene.value().contains(scene)

    /**
     * Reads the text stored under [key] in the download bar config and fills in the game name.
     */
    fun formatCpsText(productFactoryKt: ProductFactoryKt, key: String, defaultText: String): String? {
        // Returns null rather than defaultText when the whole download bar object is absent;
        // defaultText only covers a missing key.
        val jsonObject: JSONObject? = cpsDownloadBarText.value()
        if (jsonObject != null) {
            return jsonObject.optString(key, defaultText)
                ?.replace("{game_name}", productFactoryKt.gameName)
        }
        return null
    }

    /**
     * Looks up the URL under the device brand; org.json optString returns an empty string, not
     * null, when that brand has no entry.
     */
    fun getInstallGuideUrl(): String? = installGuideUrl.value()?.optString(
        AppUtils.getDeviceBrand()
    )

    /**
     * Each guide needs its own switch on and the scene to pass isSceneListed.
     */
    fun isInstallGuideEnabled(scene: String): Boolean = installGuideEnable.value() && isSceneListed(scene)
    fun isUpgradeGuideEnabled(scene: String): Boolean = upgradeGuideEnable.value() && isSceneListed(scene)
    fun isUpgradeCbgCpsGuideEnabled(scene: String): Boolean = upgradeCbgCpsGuideEnable.value() && isSceneListed(scene)
}
