/*
 * Starts React Native screens by packing a component name and a launch-options bundle into an
 * intent. The home page gets its options from the incoming intent's link, notification and widget
 * data, and it opens `CbgReactHomeActivity`; other pages open `CbgReactPageActivity`.
 */
package com.netease.cbg.react

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.netease.cbg.R
import com.netease.cbg.common.BuildType
import com.netease.cbg.modules.smallwidget.WidgetClickHelper
import com.netease.cbg.react.activity.CbgReactHomeActivity
import com.netease.cbg.react.activity.CbgReactPageActivity
import com.netease.cbg.react.helper.RnUlinkHelper

object ReactPageLauncher {
    fun openHomePage(context: Context, intent: Intent? = null) {
        val urlData = RnUlinkHelper.resolveIntentData(intent)
        // Notification data is nested in its own bundle under `custom_content`, and only when it
        // is non-empty.
        val notificationExtData = intent?.getStringExtra("KEY_NOTIFICATION_EXT_DATA")
        val widgetUrl = WidgetClickHelper.getWidgetUrl(intent)
        val launchOptions = Bundle()
        launchOptions.putString("pageName", "main_tab_cbg")
        launchOptions.putString("launchURL", urlData)
        if (!notificationExtData.isNullOrEmpty()) {
            val notificationData = Bundle()
            notificationData.putString("custom_content", notificationExtData)
            launchOptions.putBundle("notificationData", notificationData)
        }
        if (!widgetUrl.isNullOrEmpty()) {
            launchOptions.putString("widget_url", widgetUrl)
        }
        // This flag is what later selects the home activity and skips the slide animation.
        launchOptions.putBoolean("KEY_IS_HOME_PAGE", true)
        startReactActivity(context, "CBGMain", launchOptions)
    }

    fun startReactActivity(context: Context, componentName: String, launchOptions: Bundle?) {
        // With a null bundle the page counts as non-home, and no debug flag is added.
        val isHomePage = launchOptions?.getBoolean("KEY_IS_HOME_PAGE") ?: false
        // This writes into the caller's bundle, so the caller's object also gains the flag.
        launchOptions?.putBoolean("is_debug_mode", BuildType.isDebugOrBeta())
        val target = if (isHomePage) CbgReactHomeActivity::class.java else CbgReactPageActivity::class.java
        val intent = Intent(context, target)
        intent.putExtra("KEY_COMPONENT_NAME", componentName)
        intent.putExtra("KEY_LAUNCH_OPTIONS", launchOptions)
        context.startActivity(intent)
        // The slide-in transition is applied only for non-home pages started from an `Activity`.
        if (context is Activity && !isHomePage) {
            context.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_out_no_anim)
        }
    }
}
