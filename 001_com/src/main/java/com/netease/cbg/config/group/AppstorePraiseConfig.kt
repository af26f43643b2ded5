/*
 * Groups the switches, day intervals and count limits that govern when the five-star rating prompt
 * appears. Each value is a typed item registered on this group under its JSON key. Several
 * switches enable the prompt for particular scenes, while the interval and max-count items bound
 * how often it may show again after the user does not rate.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem
import configitem.IntConfigItem
import configitem.LongConfigItem

class AppstorePraiseConfig(configSource: ConfigSource) :
    ConfigGroup("appstore_praise", configSource) {
    /**
     * 是否开启掌上买卖平台弹出五星好评框
     */
    val appstorePraise = BooleanConfigItem("support_appstore_praise", this)

    val appstorePraiseTransform = BooleanConfigItem("support_appstore_praise_transform", this)

    /**
     * 同场景重复弹出时间间隔，单位天
     */
    val daysIntervalSameScene = IntConfigItem("day_interval_same_scene", this)

    /**
     * 支持分期付款弹出好评
     */
    val appstorePraiseInstalment = BooleanConfigItem("support_appstore_praise_instalment", this)

    /**
     * 每次不点击后的间隔时间，单位天
     */
    val dayIntervalEachTimeNoPraise = LongConfigItem("day_interval_each_time_no_praise", this)

    /**
     * 未好评时再次弹出间隔时间，单位天
     */
    val dayIntervalNoPraise = IntConfigItem("day_interval_no_praise", this)

    /**
     * 展示所需的最少收藏数
     */
    val minCollectCountToShow = IntConfigItem("min_collect_count_to_show", this)

    /**
     * 总累计不点击次数
     */
    val maxCountAllSceneNoPraise = IntConfigItem("max_count_all_scene_no_praise", this)

    /**
     * 同场最大弹出次数
     */
    val maxCountSameSceneNoPraise = IntConfigItem("max_count_same_scene_no_praise", this)

    /**
     * 所有场景的间隔，单位天
     */
    val dayIntervalAllScene = IntConfigItem("day_interval_all_scene", this)

    val appstorePraiseReprice = BooleanConfigItem("support_appstore_praise_reprice", this)

    /**
     * 系统五星好评收藏开关
     */
    val appstorePraiseCollect = BooleanConfigItem("support_appstore_praise_collect", this)
}
