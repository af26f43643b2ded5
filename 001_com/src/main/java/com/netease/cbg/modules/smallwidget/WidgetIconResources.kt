/*
 * Day-of-week lookup tables for widget rendering; the three arrays share one index, starting at 0
 * for Sunday, so index 3 selects bg_widget_big_week_3, bg_widget_small_week_3 and 星期三 together.
 */
package com.netease.cbg.modules.smallwidget

import com.netease.cbg.R

val bigWeekIcons = arrayOf(
    R.drawable.bg_widget_big_week_7,  // index 0 = 周日
    R.drawable.bg_widget_big_week_1,  // index 1 = 周一
    R.drawable.bg_widget_big_week_2,
    R.drawable.bg_widget_big_week_3,
    R.drawable.bg_widget_big_week_4,
    R.drawable.bg_widget_big_week_5,
    R.drawable.bg_widget_big_week_6
)

val smallWeekIcons = arrayOf(
    R.drawable.bg_widget_small_week_7,
    R.drawable.bg_widget_small_week_1,
    R.drawable.bg_widget_small_week_2,
    R.drawable.bg_widget_small_week_3,
    R.drawable.bg_widget_small_week_4,
    R.drawable.bg_widget_small_week_5,
    R.drawable.bg_widget_small_week_6
)

val weekdayNames = arrayOf(
    "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"
)
