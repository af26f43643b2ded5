package com.netease.cbg.config.group

import configitem.BooleanConfigItem

/**
 * App-wide switches of the global config: the subscribe name lock, the view pool, the click tree
 * tracker and the web view height fix. The pages read it under several names (switchConfig,
 * subscribeConfig, switchGroup, treeConfig, webViewConfigGroup).
 */
class GlobalSwitchConfigGroup(configSource: ConfigSource) : ConfigGroup("app_switch_config", configSource) {
    /** Subscription names can't be edited while this is on. */
    val subscribeNameLock = BooleanConfigItem("subscribe_name_lock", this, false)
    val viewPoolSwitch = BooleanConfigItem("view_pool_switch", this, false)
    private val treeEnabled = BooleanConfigItem("tree_click_enabled", this, false)
    private val fixHeight = BooleanConfigItem("webview_fix_height", this, false)

    fun getNameEditLock(): BooleanConfigItem = subscribeNameLock

    fun getEnabledItem(): BooleanConfigItem = treeEnabled

    fun getFixHeightConfig(): BooleanConfigItem = fixHeight
}
