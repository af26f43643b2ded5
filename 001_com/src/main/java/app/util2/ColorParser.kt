/*
 * Converts color strings into packed ARGB ints. Strings starting with "#" go to Color.parseColor.
 * The rgba, argb and rgb forms are read by cutting off the prefix and the last character and
 * splitting on commas. Spaces around each part are trimmed.
 */
package app.util2

import android.graphics.Color

internal object ColorParser {
    fun parseColor(colorString: String): Int {
        return when {
            colorString.startsWith("#") -> {
                // 解析类似于 #ff00ec00 的字符串
                Color.parseColor(colorString)
            }
            colorString.startsWith("rgba(") -> {
                // 解析类似于 rgba(0, 255,136,1) 的字符串
                val rgba = colorString.substring(5, colorString.length - 1).split(",")
                // Alpha is a fraction, scaled by 255 and truncated. For example 1 gives 255 and
                // 0.5 gives 127.
                Color.argb((rgba[3].trim().toFloat() * 255).toInt(),
                    rgba[0].trim().toInt(),
                    rgba[1].trim().toInt(),
                    rgba[2].trim().toInt())
            }
            // The argb form takes alpha first, also as a fraction.
            colorString.startsWith("argb(") -> {
                // 解析类似于 argb(1, 0, 255,136) 的字符串
                val rgba = colorString.substring(5, colorString.length - 1).split(",")
                return Color.argb((rgba[0].trim().toFloat() * 255).toInt(),
                    rgba[1].trim().toInt(),
                    rgba[2].trim().toInt(),
                    rgba[3].trim().toInt())
            }
            colorString.startsWith("rgb(") -> {
                // 解析类似于 rgb(0, 255,136) 的字符串
                val rgba = colorString.substring(4, colorString.length - 1).split(",")
                Color.rgb(rgba[0].trim().toInt(),
                    rgba[1].trim().toInt(),
                    rgba[2].trim().toInt())
            }
            else -> {
                // Any other prefix is rejected with the input string in the message.
                throw IllegalArgumentException("params error:$colorString")
            }
        }
    }
}
