/*
 * Stores isChecked as the default video mute setting in AppSettings and passes the same value to
 * EquipVideoFragment.setMute.
 */
package com.netease.cbg.activities

import com.netease.cbg.fragment.EquipVideoFragment
import com.netease.cbg.setting.AppSettings
import kotlin.jvm.functions.Function0

internal class VideoMuteAction(
    private val isChecked: Boolean,
) : Function0<Unit> {

    override fun invoke() {
        AppSettings.getInstance().videoPlayDefaultMute.setValue(isChecked)
        EquipVideoFragment.setMute(isChecked)
    }
}
