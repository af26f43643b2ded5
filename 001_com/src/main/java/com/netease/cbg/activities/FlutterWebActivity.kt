/*
 * Hosts a web page in a full-screen shell: onCreate hides the toolbar, removes the progress bar,
 * fits the status bar and registers a local broadcast receiver. Switch-game-success and
 * delete-message broadcasts are passed to the page as JavaScript calls through sendJsEvent. The
 * back key finishes the activity unless setBackBlocked(true) has been called, and the receiver is
 * unregistered in onDestroy.
 */
package com.netease.cbg.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import com.netease.cbg.R
import android.view.ViewGroup
import app.darkmode.DarkModeManager
import com.netease.cbg.common.ActionBroadcasts
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.util.LocalBroadcastUtil
import com.netease.cbg.util.StatusBarUtil
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.web.CustomWebActivity
import dranera.MainThreadErrorCatcher
import com.netease.xyqcbg.activities.HomeActivity
import java.net.URLEncoder
import org.json.JSONObject

class FlutterWebActivity : CustomWebActivity() {
    /**
     * When true, onKeyDown hands the back key to the superclass instead of finishing the activity;
     * it is false by default.
     */
    private var backBlocked: Boolean = false

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts that arrive while the activity is finishing are dropped, so no script
            // runs on a closing page.
            if (isFinishing) return
            if (TextUtils.isEmpty(intent.action)) {
                return
            }
            if (TextUtils.equals(intent.action, ActionBroadcasts.switchGameSuccessAction)) {
                sendJsEvent("switch_game_success_event", null)
                // With more than three new messages (for example 4), the home screen and then the
                // message category screen are started after the page is notified.
                if (ProductFactory.getCurrent().cacheSource.getNewMsgNum() > 3) {
                    HomeActivity.start(context)
                    MessageCategoryActivity.openMessageCategoryActivity(context)
                }
            } else if (TextUtils.equals(intent.action, ActionBroadcasts.deleteMessageAction)) {
                sendJsEvent("delete_message", null)
            }
        }
    }

    fun setBackBlocked(blocked: Boolean) {
        backBlocked = blocked
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogHelper.dTag("time_log", "onCreate- time-> " + System.currentTimeMillis())
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBar(this)
        initViews()
        registerReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastUtil.unregisterReceiver2(this, receiver)
    }

    private fun initViews() {
        // Any failure here, such as a view id missing from the layout, is reported and swallowed,
        // so the page still opens without these adjustments.
        try {
            findViewById<View>(R.id.layout_toolbar).visibility = View.GONE
            webView.setBackgroundColor(DarkModeManager.getAdaptiveColor(webView.context, R.color.white))
            // 去掉 进度条
            val progressBar = findViewById<View>(R.id.comm_progress_bar)
            (progressBar.parent as ViewGroup).removeView(progressBar)
            val statusBarView = findViewById<View>(R.id.status_bar_view)
            StatusBarUtil.fitStatusBar(statusBarView)
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportException(e)
        }
    }

    private fun registerReceiver() {
        LocalBroadcastUtil.registerReceivers(context, receiver, ActionBroadcasts.switchGameSuccessAction,
                ActionBroadcasts.deleteMessageAction)
    }

    private fun sendJsEvent(eventName: String, args: JSONObject?) {
        var paramsStr: String? = null
        if (args != null) {
            // URLEncoder turns spaces into '+' and a literal plus into %2B, so every '+' left is a
            // space and is rewritten as %20.
            paramsStr = URLEncoder.encode(args.toString(), "utf8")
            paramsStr = paramsStr.replace("+", "%20")
        }
        // With null args the second %s renders as null, giving
        // javascript:cbg_send_bike('delete_message',null);.
        val execStr = String.format("javascript:cbg_send_bike('%s',%s);", eventName, paramsStr)
        // Posting queues the evaluation on the web view's UI-thread queue, so it runs later rather
        // than inside the caller.
        webView.post { FlutterWebActivity.evaluateJs(this@FlutterWebActivity, execStr) }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key closes the page unless the web content has taken it over
        if (keyCode == KeyEvent.KEYCODE_BACK && !backBlocked) {
            this.finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {

        private fun evaluateJs(activity: FlutterWebActivity, script: String) {
            activity.webView.evaluateJavascript(script)
        }
    }
}
