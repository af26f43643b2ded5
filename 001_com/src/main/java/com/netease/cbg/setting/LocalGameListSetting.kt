/*
 * Keeps three string preferences about game lists in "local_game_list_setting" and decides whether
 * the new-game feature applies. isNewGameEnabled combines the channel type from ChannelConfig with
 * the home-page preference only. The other two preferences are just exposed as fields here. The
 * instance comes from a lazy singleton, and each method can be taken over through a companion
 * Thunder checked by ThunderUtil.canDrop.
 */
package com.netease.cbg.setting

import app.preference.StringPref
import com.netease.cbg.CbgApp
import com.netease.cbg.common.ChannelConfig
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.sp.PrefsWrapper

class LocalGameListSetting constructor() : PrefsWrapper(CbgApp.getContext(), "local_game_list_setting") {
    // 设置为新游 tag 的游戏类型列表
    val homeFragmentNewGameType: StringPref = StringPref("home_fragment_new_game_type", this, "端游")

    // 游戏选项卡新游标签的游戏类型列表
    val gameSelectTabNewGameType: StringPref = StringPref("game_select_tab_new_game_type", this, "端游")

    // 完整列表
    val allGameListJson: StringPref = StringPref("all_game_list_json", this)

    fun isNewGameEnabled(): Boolean {
        val thunder = thunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 148)) {
            return ThunderUtil.drop(arrayOf<Any?>(), null, this, Companion.thunder, false, 148) as Boolean
        }
        ThunderUtil.canTrace(148)
        // Both conditions must hold. A channel that is not of the normal type disables the feature
        // whatever is stored, and an empty home-page value disables it on any channel. The
        // selection-tab value plays no part.
        return ChannelConfig.getInstance().isNormalType() && !homeFragmentNewGameType.isEmpty()
    }

    companion object {
        var thunder: Thunder? = null
        var instanceThunder: Thunder? = null


        private val instance: Lazy<LocalGameListSetting> = lazy {
            val thunder = instanceThunder
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 155)) {
                return@lazy ThunderUtil.drop(arrayOf<Any>(), null, this, instanceThunder, false, 155) as LocalGameListSetting
            }
            ThunderUtil.canTrace(155)
            LocalGameListSetting()
        }

        fun getInstanceLazy(): Lazy<LocalGameListSetting> {
            return instance
        }

        var companionThunder: Thunder? = null

        fun getInstance(): LocalGameListSetting {
            val thunder = companionThunder
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 159)) {
                return ThunderUtil.drop(arrayOf<Any?>(), null, this, companionThunder, false, 159) as LocalGameListSetting
            }
            ThunderUtil.canTrace(159)
            return getInstanceLazy().value
        }
    }
}
