/*
 * Gathers screen metrics and system bar sizes into one JSONObject. deviceInfo reads the real
 * display metrics, derives dp and inch sizes, and then calls the helper functions below for bar
 * heights, layout size, orientation and refresh rate. Any exception stops the filling. The error
 * message is then stored and the partly filled object is still returned.
 */
@file:JvmName("DeviceInfoKt")

package app.util2

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.util.DisplayMetrics
import android.view.WindowManager
import org.json.JSONObject
import kotlin.math.sqrt

fun deviceInfo(context: Context): JSONObject {
    val result = JSONObject()
    try {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        //获取屏幕信息
        val dm = DisplayMetrics()
        // Real metrics give the full display size, including areas used by system decorations.
        windowManager.defaultDisplay.getRealMetrics(dm)
        val widthPixels = dm.widthPixels
        val heightPixels = dm.heightPixels
        val density = dm.density
        val densityDpi = dm.densityDpi
        val scaledDensity = dm.scaledDensity
        // Pixels divided by physical dots per inch give inches. For example, 1080 px at 400 xdpi
        // is 2.7 in.
        val realWidthDpi = widthPixels / dm.xdpi
        val realHeightDpi = heightPixels / dm.ydpi
        // The diagonal comes from Pythagoras. For example, 2.7 in and 5.4 in give sqrt(36.45),
        // about 6.04 in.
        val diagonalDpi = sqrt(
            Math.pow(realWidthDpi.toDouble(), 2.0).toFloat()
                    + Math.pow(realHeightDpi.toDouble(), 2.0).toFloat()
        )
        // Pixels divided by density give dp. For example, 1080 px at density 2.75 is about 392.7
        // dp.
        val realWidthDp = widthPixels / dm.density
        val realHeightDp = heightPixels / dm.density
        val statusBarHeight = statusBarHeight(context)
        val navigationBarHeight = navigationBarHeight(context)

        result.put("width_pixels", dm.widthPixels)
        result.put("height_pixels", dm.heightPixels)
        result.put("resolution", widthPixels.toString() + "x" + heightPixels)
        // The ratio is skipped when the height is zero, to avoid dividing by zero. For example,
        // 1080 by 2400 gives 0.45.
        if (heightPixels != 0) {
            result.put("size_ratio_wh", dm.widthPixels * 1.0 / heightPixels)
        }
        result.put("density", density)
        result.put("density_dpi", densityDpi)
        result.put("scaled_density", scaledDensity)
        result.put("width_dp", realWidthDp)
        result.put("height_dp", realHeightDp)
        result.put("width_inches", realWidthDpi)
        result.put("height_inches", realHeightDpi)
        result.put("screen_size_inches", diagonalDpi)
        result.put("status_bar_height", statusBarHeight)
        result.put("navigation_bar_height", navigationBarHeight)
        result.put("screen_layout_size", screenLayoutSize(context))
        result.put("orientation", orientationName(context))
        result.put("refresh_rate", refreshRate(context))

    } catch (e: Exception) {
        // If the message is null, JSONObject.put removes the key instead of storing it.
        result.put("get_device_info_error", e.message)
    }

    return result
}

/**
 * 获取底部导航栏高度
 */
@SuppressLint("InternalInsetResource")
fun navigationBarHeight(context: Context): Int {
    val resources = context.resources
    // The framework dimension is looked up by name at runtime. An id of 0 means it is not defined,
    // and the height is then reported as 0.
    val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
    return if (resourceId > 0) {
        resources.getDimensionPixelSize(resourceId)
    } else 0

}

/**
 * 获取设备的屏幕布局的大小
 */
fun screenLayoutSize(context: Context): String {
    // The mask keeps only the size bits of screenLayout. Any value not listed maps to "undefined".
    return when (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) {
        Configuration.SCREENLAYOUT_SIZE_SMALL -> "small"
        Configuration.SCREENLAYOUT_SIZE_NORMAL -> "normal"
        Configuration.SCREENLAYOUT_SIZE_LARGE -> "large"
        Configuration.SCREENLAYOUT_SIZE_XLARGE -> "xlarge"
        else -> "undefined"
    }
}

/**
 * 获取屏幕方向
 */
fun orientationName(context: Context): String {
    // Orientations other than portrait and landscape map to "undefined".
    return when (context.resources.configuration.orientation) {
        Configuration.ORIENTATION_PORTRAIT -> "portrait"
        Configuration.ORIENTATION_LANDSCAPE -> "landscape"
        else -> "undefined"
    }
}

/**
 * 获取设备的刷新率。通常等于屏幕刷新率，例如60hz
 */
fun refreshRate(context: Context): Float {
    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    // This reads the default display's current refresh rate in frames per second.
    return windowManager.defaultDisplay.refreshRate
}

/**
 * 获取状态栏高度
 */
@SuppressLint("InternalInsetResource")
fun statusBarHeight(context: Context): Int {
    val resources = context.resources
    // This uses the same name lookup as the navigation bar height, again falling back to 0.
    val identifier = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (identifier > 0) {
        resources.getDimensionPixelSize(identifier)
    } else {
        0
    }
}
