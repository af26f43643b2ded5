/*
 * Maps four router paths from React Native to native navigation: push a new React page, pop an
 * activity, go back to the home page, and a pop-n path. Each handler that acts posts its work to
 * the main handler, so the navigation runs on the UI thread whatever thread handle is called on.
 */
package com.netease.cbg.react.xrouter

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.facebook.react.bridge.Callback
import com.netease.cbg.common.AppLifecycleManager
import com.netease.cbg.react.ReactPageLauncher
import com.netease.cbgbase.utils.ThreadUtils
import org.json.JSONObject

class ReactPageDispatcher : RouterDispatcher() {

    init {
        addCreatorNode("common/native_push") {
            OpenPageHandler()
        }
        addCreatorNode("common/native_pop") {
            FinishActivityHandler()
        }
        addCreatorNode("common/native_pop_to_top") {
            PopToTopHandler()
        }
        addCreatorNode("common/native_popn") {
            PopNHandler()
        }
    }
}

internal class OpenPageHandler : RouterHandler() {

    override fun handle(
        context: Context,
        url: String,
        passObj: JSONObject,
        callback: Callback?,
        errorCallback: Callback?
    ) {
        // optString returns an empty string for a missing key, so absent values are passed on as
        // empty strings rather than null.
        val pageName = passObj.optString("stackName")
        val passPropsStr = passObj.optString("passProps")
        // Built on the calling thread before the post, as "CBGMain_" followed by the current epoch
        // milliseconds, so each push normally gets its own container id.
        val containerID = "CBGMain_${System.currentTimeMillis()}"
        ThreadUtils.getMainHandler().post { openPage(context, pageName, passPropsStr, containerID) }
    }

    companion object {
        private fun openPage(context: Context, pageName: String?, passProps: String?, containerID: String) {
            val params = Bundle().also {
                it.putString("pageName", pageName)
                it.putString("passProps", passProps)
                it.putString("containerID", containerID)
            }
            // The page name, props string and container id all travel in one Bundle to the
            // activity launched for the CBGMain component.
            ReactPageLauncher.startReactActivity(context, "CBGMain", params)
        }
    }
}

internal class FinishActivityHandler : RouterHandler() {

    override fun handle(
        context: Context,
        url: String,
        passObj: JSONObject,
        callback: Callback?,
        errorCallback: Callback?
    ) {
        // Does nothing unless the router context is an Activity; the activity finished is
        // whichever AppLifecycleManager reports as current when the posted task runs.
        if (context is Activity) ThreadUtils.getMainHandler().post { finishActivity() }
    }

    companion object {
        private fun finishActivity() {
            AppLifecycleManager.currentActivity?.finish()
        }
    }
}

internal class PopToTopHandler : RouterHandler() {

    override fun handle(
        context: Context,
        url: String,
        passObj: JSONObject,
        callback: Callback?,
        errorCallback: Callback?
    ) {
        ThreadUtils.getMainHandler().post { popToTop(context) }
    }

    companion object {
        private fun popToTop(context: Context) {
            // Returning to the top is done by opening the home page through ReactPageLauncher
            // rather than finishing activities one by one.
            ReactPageLauncher.openHomePage(context)
        }
    }
}

internal class PopNHandler : RouterHandler() {

    override fun handle(
        context: Context,
        url: String,
        passObj: JSONObject,
        callback: Callback?,
        errorCallback: Callback?
    ) {
    }
}
