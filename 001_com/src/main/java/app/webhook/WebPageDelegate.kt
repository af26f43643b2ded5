/*
 * Styles the web host's toolbar, header and status bar from query parameters of the current URL,
 * and otherwise falls back to dark-mode-aware colors. When the WebView is attached, setWebView
 * tags the user agent in dark mode, applies URL styling to a CustomWebActivity, and then calls
 * updateBarColors. The two flags set by applyWebStyle tell updateBarColors which parts the URL
 * already styled, so those parts are not overwritten on configuration changes or pauses. After
 * each page load, pages outside the product's host get an adaptive content background.
 */
package app.webhook

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.SkinAppCompatDelegateImpl
import androidx.core.content.ContextCompat
import com.netease.cbg.R
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.util.EquipViewUtils
import com.netease.cbgbase.web.BaseWebView
import com.netease.cbgbase.web.CustomWebActivity
import app.darkmode.DarkModeManager
import app.webview3.DefaultWebHandler
import dranera.MainThreadErrorCatcher

class WebPageDelegate : DefaultWebHandler() {

    /**
     * Set when the URL supplied toolbar_bg; it stops updateBarColors from repainting the header
     * and toolbar layout.
     */
    private var hasCustomBg = false
    /**
     * Set when the URL supplied toolbar_text_style; it stops updateBarColors from resetting the
     * title color and status bar.
     */
    private var hasTextStyle = false

    private fun applyWebStyle(activity: CustomWebActivity) {
        try {
            // Both flags are reset first, so a URL without these parameters gets the default bar
            // coloring.
            hasCustomBg = false
            hasTextStyle = false
            //网页自定义工具条背景色
            val uri = Uri.parse(currentUrl)
            val webBg = uri.getQueryParameter("web_bg")
            val toolbarBg = uri.getQueryParameter("toolbar_bg")
            val toolbarTextStyle = uri.getQueryParameter("toolbar_text_style")

            if (!TextUtils.isEmpty(webBg)) {
                // Parameters are hex colors without the leading #, e.g. web_bg=FF0000 becomes
                // #FF0000; an invalid value makes parseColor throw, which the catch below handles.
                webView.setBackgroundColor(Color.parseColor("#$webBg"))
            }
            if (!TextUtils.isEmpty(toolbarBg)) {
                val viewHelper = activity.viewHelper
                viewHelper.toolbar.setBackgroundColor(Color.parseColor("#$toolbarBg"))
                viewHelper.headerView.setBackgroundColor(Color.parseColor("#$toolbarBg"))
                viewHelper.toolbarLayout.setBackgroundColor(Color.parseColor("#$toolbarBg"))
                hasCustomBg = true
            }

            if (!TextUtils.isEmpty(toolbarTextStyle)) {
                // Any non-empty value other than dark takes the dark-mode title color and back
                // icon and passes false to setStatusBarDark; dark takes the regular ones and
                // passes true.
                if (!TextUtils.equals(toolbarTextStyle, "dark")) {
                    activity.viewHelper.titleView
                        .setTextColor(ContextCompat.getColor(activity, R.color.textColor_dark_mode))
                    activity.viewHelper.toolbar.setNavigationIcon(R.drawable.ic_back_black_dark_mode)
                    EquipViewUtils.setStatusBarDark(activity, false)
                } else {
                    activity.viewHelper.titleView.setTextColor(ContextCompat.getColor(activity, R.color.textColor))
                    activity.viewHelper.toolbar.setNavigationIcon(R.drawable.ic_back_black)
                    EquipViewUtils.setStatusBarDark(activity, true)
                }
                hasTextStyle = true
            }
        } catch (e: Exception) {
            // A failure such as a bad color string is reported, and the flags keep whatever was
            // set before it.
            MainThreadErrorCatcher.reportException(e)
        }
    }

    private fun updateBarColors() {
        // A disabled handler leaves the bars untouched.
        if (!isEnabled) {
            return
        }
        val activity = activity
        if(activity is CustomWebActivity) {
            if (!hasTextStyle) {
                val darkModeManager = DarkModeManager
                // Status bar darkness is the inverse of dark mode, and the title uses the adaptive
                // text color.
                EquipViewUtils.setStatusBarDark(activity, !darkModeManager.isDarkModeEnabled(activity))
                activity.viewHelper.titleView.setTextColor(darkModeManager.getAdaptiveColor(R.color.textColor))
            }
            if (!hasCustomBg) {
                val darkModeManager = DarkModeManager
                activity.viewHelper.headerView
                    .setBackgroundColor(darkModeManager.getAdaptiveColor(R.color.contentAreaColor))
                activity.viewHelper.toolbarLayout
                    .setBackgroundColor(darkModeManager.getAdaptiveColor(R.color.contentAreaColor))
            }
        }
    }

    override fun setWebView(webView: BaseWebView) {
        super.setWebView(webView)
        val darkModeManager = DarkModeManager
        if (darkModeManager.isDarkModeEnabled(webView.context)) {
            // The dark_mode marker is appended only when dark mode is on at the moment the WebView
            // is attached.
            webView.userAgentString += " dark_mode"
        }
        val activity = activity
        if(activity is CustomWebActivity) {
            // URL styling must run before updateBarColors so that the flags are set when it checks
            // them.
            applyWebStyle(activity)
        }

        updateBarColors()
    }

    override fun onPageFinished(url: String?) {
        super.onPageFinished(url)
        if(!isEnabled) {
            return
        }
        val activity = activity
        // Host URL of the default product's network client with an empty path, or null when the
        // factory or client is missing.
        val equipDetailPrefix =
            ProductFactory.getDefaultFactory()?.getNetworkClient()?.buildHostUrl("");
        // Pages under that host keep their background; any other URL, a null URL, or a null or
        // empty host gets the adaptive white background on layout_content.
        if(equipDetailPrefix.isNullOrEmpty()
            || url==null || !url.startsWith(equipDetailPrefix)) {
            if(activity!=null) {
                activity.findViewById<View?>(R.id.layout_content)
                    ?.setBackgroundColor(DarkModeManager.getAdaptiveColor(R.color.white_without_skin))
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateBarColors()
    }

    override fun onPause() {
        super.onPause()
        updateBarColors()
    }

    /**
     * Supplies the skin-aware delegate for AppCompat activities and the base delegate otherwise.
     */
    override fun getAppCompatDelegate(): AppCompatDelegate? {
        return if(activity is AppCompatActivity) {
            SkinAppCompatDelegateImpl.get(activity, activity as AppCompatActivity)
        } else super.getAppCompatDelegate()
    }
}
