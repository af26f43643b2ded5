/*
 * Supplies gradient backgrounds for cross-server limited discount list items. getListItemColors
 * picks the dark or light config string by the current mode and turns it into a GradientColors.
 * getDefaultColors returns a fixed four-stop gradient for each mode.
 */
package com.netease.cbg.config.group

import configitem.StringConfigItem
import app.darkmode.DarkModeManager
import app.util2.ColorParser
import org.json.JSONObject

class CrossServerLimitDiscountConfig(configSource: ConfigSource) :
    ConfigGroup("cross_server_limit_discount_config", configSource) {
    private val bgDialogColorArr = StringConfigItem("bg_dialog_color_arr", this)
    private val bgDialogColorArrDarkMode = StringConfigItem("bg_dialog_color_arr_dark_mode", this)

    /**
     * 通栏列表项背景渐变色
     */
    private val bgListItemColorArr = StringConfigItem("bg_list_item_color_arr", this)
    private val bgListItemColorArrDarkMode = StringConfigItem("bg_list_item_color_arr_dark_mode", this)
    val crossServerLimitDiscountTitle = StringConfigItem("cross_server_limit_discount_title", this)

    companion object {
        // This always returns a non-null value despite the nullable type. Both modes use stops at
        // 0.1, 0.2, 0.7 and 1.0, and the last two colors match, so the gradient is flat from 0.7
        // on.
        fun getDefaultColors(): GradientColors? {
            return if (DarkModeManager.instance.isDarkMode()) {
                GradientColors(intArrayOf(
                    ColorParser.parseColor("#362B27"),
                    ColorParser.parseColor("#262423"),
                    ColorParser.parseColor("#262524"),
                    ColorParser.parseColor("#262524")
                ), floatArrayOf(0.10f, 0.20f, 0.70f, 1.00f))
            } else GradientColors(intArrayOf(
                ColorParser.parseColor("#FFE8DF"),
                ColorParser.parseColor("#FFF1E9"),
                ColorParser.parseColor("#FFF6EE"),
                ColorParser.parseColor("#FFF6EE")
            ), floatArrayOf(0.10f, 0.20f, 0.70f, 1.00f))
        }
    }

    fun getListItemColors(): GradientColors? {
        val colorsStr: String?
        colorsStr = if (DarkModeManager.instance.isDarkMode()) {
            bgListItemColorArrDarkMode.value()
        } else {
            bgListItemColorArr.value()
        }
        // Malformed JSON, a bad color string or a non-number position throws inside this try, and
        // the method then returns null.
        try {
            if (!colorsStr.isNullOrEmpty()) {
                val obj = JSONObject(colorsStr)
                val colorsJsonArray = obj.optJSONArray("colors")
                val positionsJsonArray = obj.optJSONArray("positions")
                // Colors and positions must both exist and have equal length. For example,
                // {"colors":["#FFFFFF","#000000"],"positions":[0,1]} gives two colors at stops 0.0
                // and 1.0, while three colors with two positions gives null.
                if (colorsJsonArray != null && positionsJsonArray != null && colorsJsonArray.length() == positionsJsonArray.length()) {
                    val colors = IntArray(colorsJsonArray.length())
                    for (i in colors.indices) {
                        val colorStr = colorsJsonArray.getString(i)
                        colors[i] = ColorParser.parseColor(colorStr)
                    }
                    val positions = FloatArray(positionsJsonArray.length())
                    for (i in positions.indices) {
                        val position = positionsJsonArray.getDouble(i).toFloat()
                        positions[i] = position
                    }
                    return GradientColors(colors, positions)
                }
            }
        } catch (ignored: Exception) {
        }
        return null
    }


}
