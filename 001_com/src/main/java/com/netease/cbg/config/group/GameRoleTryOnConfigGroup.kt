/*
 * Holds the role try-on settings under "game_role_try_on_config": a support flag, plus the
 * description and popup main title texts.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem
import configitem.StringConfigItem

class GameRoleTryOnConfigGroup(configSource: ConfigSource) :
    ConfigGroup("game_role_try_on_config", configSource) {
    val gameRoleTryOnDesc =
        StringConfigItem("game_role_try_on_desc", this)/*游戏角色试玩描述*/

    val gameRoleTryOnMainTitle =
        StringConfigItem("game_role_try_on_maintitle", this)/*游戏角色试玩popup窗口主标题*/

    val supportGameRoleTryOn =
        BooleanConfigItem("is_support_game_role_try_on", this)/*是否支持试玩*/
}
