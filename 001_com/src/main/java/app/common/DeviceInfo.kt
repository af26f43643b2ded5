/*
 * Holds one main-thread handler and one shared executor, and reads device and app facts. Version
 * lookups turn any failure into "" or 0. The status-bar helpers change flags on the activity's
 * window and decor view, so they need a window that already exists.
 */
package app.common

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The device's and the app's facts, and the main-thread handler and executor of the OCR pages. */
object DeviceInfo {

    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * A cached pool makes threads as needed and reuses idle ones.
     */
    @JvmField
    val executor: ExecutorService = Executors.newCachedThreadPool()

    /**
     * Adds 0.5 before truncating, so the result is rounded: 10 dp at density 2.75 gives 27.5 + 0.5
     * = 28 px.
     */
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun getSystemVersion(): String = Build.VERSION.RELEASE ?: ""

    @JvmStatic
    fun getDeviceModel(): String = Build.MODEL ?: ""

    @JvmStatic
    fun getDeviceBrand(): String = Build.BRAND ?: ""

    @JvmStatic
    fun getVersionName(context: Context): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: Exception) {
        ""
    }

    @JvmStatic
    fun getVersionCode(context: Context): Long = try {
        // longVersionCode needs API 28 or later; a failed package lookup gives 0.
        context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode
    } catch (e: Exception) {
        0L
    }

    /** Lays the page out under a transparent status bar. */
    @JvmStatic
    fun setTransparentStatusBar(activity: Activity) {
        val window = activity.window
        // The translucent flag would tint the bar and ignore statusBarColor.
        // DRAWS_SYSTEM_BAR_BACKGROUNDS is needed before the colour set below takes effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // OR keeps the flags already set. LAYOUT_FULLSCREEN puts content under the status bar, and
        // LAYOUT_STABLE keeps the insets the same when bars change.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = Color.TRANSPARENT
    }

    /** Dark status-bar icons when [light] is true, light ones when false. */
    @JvmStatic
    fun setLightStatusBar(activity: Activity, light: Boolean) {
        val decor = activity.window.decorView
        decor.systemUiVisibility = if (light) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            // Clears only the light-status bit and leaves every other visibility flag as it was.
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
