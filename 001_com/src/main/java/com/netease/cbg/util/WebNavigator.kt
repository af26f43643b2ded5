/*
 * Most entry points here are aliases that end in PageRouter.openWebPage. PageRouter.openWebPage
 * picks where a URL goes: a URL that UrlActionRouter.isSchemeUrl accepts goes to that router,
 * http, https and file open CustomWebActivity, and any other scheme goes to openInBrowser. The
 * five-argument openWebPage with a requestCode is the exception: given an Activity and an http(s)
 * URL, it starts CustomWebActivity for a result itself. The Boolean result tells whether something
 * was started, or for app schemes, what the router returned.
 */
package com.netease.cbg.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.netease.cbg.common.UrlActionRouter
import com.netease.cbgbase.web.CustomWebActivity
import com.netease.cbgbase.web.CustomWebView

/**
 * Opens a URL the way the app does everywhere: an app scheme (inner-action://, native-call://...)
 * goes to UrlActionRouter, an http(s) or file: page opens in CustomWebActivity (extras key_param_url and
 * key_param_title, plus the caller's extras), any other scheme goes to the system.
 */
object WebNavigator {
    /**
     * Both launch paths here put the URL and title into the intent under these keys.
     */
    const val KEY_PARAM_URL = "key_param_url"
    const val KEY_PARAM_TITLE = "key_param_title"

    @JvmField
    val instance: WebNavigator = this

    @JvmField
    val pageRouter: PageRouter = PageRouter

    @JvmStatic
    fun openUrl(context: Context?, url: String?) = PageRouter.openUrl(context, url)

    @JvmStatic
    fun openUrl(context: Context?, url: String?, title: String?) = PageRouter.openWebPage(context, url, title)

    @JvmStatic
    fun openWebPage(context: Context?, url: String?) = PageRouter.openWebPage(context, url, null)

    @JvmStatic
    fun openWebPage(context: Context?, url: String?, title: String?) = PageRouter.openWebPage(context, url, title)

    @JvmStatic
    fun openWebPage(context: Context?, url: String?, title: String?, extras: Bundle?) =
        PageRouter.openWebPage(context, url, title, extras)

    /** As the 4-arg form; an http(s) page opened from an activity answers its onActivityResult under requestCode. */
    @JvmStatic
    fun openWebPage(context: Context?, url: String?, title: String?, extras: Bundle?, requestCode: Int): Boolean {
        // A null url is parsed as "", which has a null scheme, so it takes the common path, and
        // that path returns false for an empty url.
        val scheme = Uri.parse(url ?: "").scheme
        // A non-Activity context cannot receive a result, and any scheme other than http(s), file:
        // included, goes through PageRouter, where requestCode is not used.
        if (context !is Activity || !("http".equals(scheme, true) || "https".equals(scheme, true))) {
            return PageRouter.openWebPage(context, url, title, extras)
        }
        val intent = Intent(context, CustomWebActivity::class.java)
        // The caller's extras go in first, so the URL and title written after them replace any
        // same keys in the extras.
        if (extras != null) {
            intent.putExtras(extras)
        }
        intent.putExtra(KEY_PARAM_URL, url)
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(KEY_PARAM_TITLE, title)
        }
        // No FLAG_ACTIVITY_NEW_TASK is added here, because the context is known to be an Activity.
        context.startActivityForResult(intent, requestCode)
        return true
    }

    @JvmStatic
    fun open(context: Context?, url: String?) = PageRouter.openUrl(context, url)

    @JvmStatic
    fun open(context: Context?, url: String?, title: String?) = PageRouter.openWebPage(context, url, title)

    @JvmStatic
    fun openUrlWithBundle(context: Context?, url: String?, title: String?, extras: Bundle?) =
        PageRouter.openWebPage(context, url, title, extras)

    @JvmStatic
    fun openUrlWithTitle(context: Context?, url: String?, title: String?) = PageRouter.openWebPage(context, url, title)

    /**
     * Skips app-scheme routing and the in-app page, and goes straight to the system viewer.
     */
    @JvmStatic
    fun openInBrowser(context: Context?, url: String?) = PageRouter.openInBrowser(context, url)

    @JvmStatic
    fun createWebView(context: Context): CustomWebView = CustomWebView(context)

    /**
     * Holds the routing logic that the WebNavigator aliases call into.
     */
    object PageRouter {
        @JvmStatic
        fun openUrl(context: Context?, url: String?): Boolean = openWebPage(context, url, null, null)

        @JvmStatic
        fun open(context: Context?, url: String?): Boolean = openWebPage(context, url, null, null)

        @JvmStatic
        fun open(context: Context?, url: String?, title: String?): Boolean = openWebPage(context, url, title, null)

        @JvmStatic
        fun openWebPage(context: Context?, url: String?, title: String?): Boolean = openWebPage(context, url, title, null)

        @JvmStatic
        fun openUrlWithTitle(context: Context?, url: String?, title: String?, extras: Bundle?): Boolean =
            openWebPage(context, url, title, extras)

        /** The form most callers use: url first, then the page title. */
        @JvmStatic
        fun openUrlWithTitle(context: Context?, url: String?, title: String?): Boolean =
            openWebPage(context, url, title, null)

        /**
         * Returns false when there is nothing to open (no context or an empty url).
         */
        /** As openUrl; an http(s) page's intent also gets the given Intent flags. */
        @JvmStatic
        fun openUrl(context: Context?, url: String?, flags: Int): Boolean = openWebPage(context, url, null, null, flags)

        // @JvmOverloads also gives Java a four-argument openWebPage with flags 0.
        @JvmStatic
        @JvmOverloads
        fun openWebPage(context: Context?, url: String?, title: String?, extras: Bundle?, flags: Int = 0): Boolean {
            // With no context, or a null or empty url, nothing is started and the result is false.
            if (context == null || TextUtils.isEmpty(url)) {
                return false
            }
            val router = UrlActionRouter.getInstance()
            // The app-scheme check comes before the scheme test below, so router URLs never reach
            // the browser fallback.
            if (router.isSchemeUrl(url)) {
                return router.openUrl(context, null, url)
            }
            val scheme = Uri.parse(url).scheme
            if (!"http".equals(scheme, true) && !"https".equals(scheme, true) && !"file".equals(scheme, true)) {
                return openInBrowser(context, url)
            }
            val intent = Intent(context, CustomWebActivity::class.java)
            if (extras != null) {
                intent.putExtras(extras)
            }
            intent.putExtra(KEY_PARAM_URL, url)
            if (!TextUtils.isEmpty(title)) {
                intent.putExtra(KEY_PARAM_TITLE, title)
            }
            // addFlags ORs the flags in, so the caller's flags stay alongside the NEW_TASK flag
            // added below.
            intent.addFlags(flags)
            // Starting an activity from a non-Activity context, such as the application, needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            return true
        }

        @JvmStatic
        fun openInBrowser(context: Context?, url: String?): Boolean {
            if (context == null || TextUtils.isEmpty(url)) {
                return false
            }
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // startActivity throws ActivityNotFoundException when no app handles the URL; that
            // exception and any other are turned into false.
            return try {
                context.startActivity(intent)
                true
            } catch (e: Exception) {
                false
            }
        }
    }
}
