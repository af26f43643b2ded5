/*
 * Activity that shows one web view, built by WebNavigator, as its entire content. The companion
 * start() puts the URL, the user agent and a landscape flag into intent extras, and onCreate reads
 * them back. In landscape mode the activity locks its orientation and hides the status bar, which
 * a swipe can show for a while. Instance methods are guarded by activityThunder and start() by
 * thunder; when canDrop agrees, ThunderUtil handles the call and the body is skipped.
 */
package com.netease.cbg.react.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.WebNavigator

class PureWebActivity : CbgBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        /* kylin_hotfix_code_begin { */
        if (activityThunder != null) {
            if (ThunderUtil.canDrop(arrayOf<Any?>(savedInstanceState), arrayOf<Class<*>>(Bundle::class.java), this, activityThunder, false, 6592)) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(savedInstanceState),
                    arrayOf<Class<*>>(Bundle::class.java),
                    this,
                    activityThunder,
                    false,
                    6592
                )
                return
            }
        }
        ThunderUtil.canTrace(6592)
        /* } kylin_hotfix_code_end */
        super.onCreate(savedInstanceState)
        // Missing extras give a null url and a null ua, and false for the landscape flag.
        val url = intent.getStringExtra("KEY_URL")
        val ua = intent.getStringExtra("KEY_UA")
        val isLandscape = intent.getBooleanExtra("KEY_IS_LANDSCAPE", false)
        val webView = WebNavigator.createWebView(this).apply {
            layoutParams = android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT
            )
            setUserAgentString(ua)
            loadUrl(url)
        }
        // The web view replaces the whole content, with no toolbar or other views.
        setContentView(webView)
        if (isLandscape) {
            // The orientation is requested after the content is set, so the activity may be
            // recreated in landscape and run onCreate again with the same intent.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            hideSystemBars()
        }
    }

    private fun hideSystemBars() {
        /* kylin_hotfix_code_begin { */
        if (activityThunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, activityThunder, false, 6593)) {
            ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, activityThunder, false, 6593)
            return
        }
        ThunderUtil.canTrace(6593)
        /* } kylin_hotfix_code_end */
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.hide(WindowInsetsCompat.Type.statusBars())
        // Swiping from the edge shows the hidden bars for a moment, and then they hide again by
        // themselves.
        controller.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }
    companion object {
        @JvmField
        var thunder: Thunder? = null
        @JvmField
        var activityThunder: Thunder? = null

        /**
         * The extra keys here must match the ones onCreate reads.
         */
        fun start(context: Context, url: String, ua: String, isLandscape: Boolean) {
            if (thunder != null) {
                // This guard uses the companion object as receiver with id 6598; when canDrop
                // agrees, no activity is started.
                if (ThunderUtil.canDrop(arrayOf<Any?>(context, url, ua, isLandscape), arrayOf<Class<*>>(Context::class.java, String::class.java, String::class.java, Boolean::class.java), this, thunder, false, 6598)) {
                    ThunderUtil.dropVoid(
                        arrayOf<Any?>(context, url, ua, isLandscape),
                        arrayOf<Class<*>>(Context::class.java, String::class.java, String::class.java, Boolean::class.java),
                        this,
                        thunder,
                        false,
                        6598
                    )
                    return
                }
            }
            ThunderUtil.canTrace(6598)
            context.startActivity(Intent(context, PureWebActivity::class.java).apply {
                putExtra("KEY_URL", url)
                putExtra("KEY_UA", ua)
                putExtra("KEY_IS_LANDSCAPE", isLandscape)
            })
        }
    }
}
