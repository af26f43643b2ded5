/*
 * Reads the equipment display upgrade settings: preview switches, an embedded-H5 switch, a UI
 * style number and 3D gating. The style number is constructed with 1 and is exposed only through
 * two equality checks. 3D preview needs both its switch and a minimum Android SDK level.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem
import configitem.IntConfigItem
import android.os.Build

class EquipDisplayUpgradeConfigGroup(configSource: ConfigSource) :
    ConfigGroup("equip_display_upgrade_config", configSource) {

    val supportVideoPreview = BooleanConfigItem("support_video_preview", this)
    val supportInspectionImagePreview = BooleanConfigItem("support_inspection_image_preview", this)
    val showEmbeddedH5 = BooleanConfigItem("show_embedded_h5", this)
    private val equipDetailUpgradeUiStyle = IntConfigItem("equip_detail_upgrade_ui_style", this, 1)
    private val support3dPreview = BooleanConfigItem("support_3d_preview", this)

    private val android3dMinSdkVersion =
        IntConfigItem("android_support_3d_min_sdk_version", this)

    /**
     * A style value other than 1 or 2 makes both style checks return false.
     */
    fun isUpgradeStyle1(): Boolean {
        return equipDetailUpgradeUiStyle.value() == 1
    }

    fun isUpgradeStyle2(): Boolean {
        return equipDetailUpgradeUiStyle.value() == 2
    }

    /**
     * The switch is checked first. With the switch on and a minimum of 26, a device on SDK 24 gets
     * false.
     */
    fun canPreview3d(): Boolean {
        return support3dPreview.value() && Build.VERSION.SDK_INT >= android3dMinSdkVersion.value()
    }

    companion object
}
