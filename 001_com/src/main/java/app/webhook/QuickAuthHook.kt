/*
 * Runs a quick authorization for a web page through LoginAuthHelper and answers the page's action
 * event with a success flag. QuickAuthAction stores the event and the wanted app name, then starts
 * auth with QuickAuthCallback. onChoose picks the matching intent from those offered and launches
 * it. The activity result later comes back through onActivityResult into the same callback, which
 * reports the outcome through sendResult. Each new execute overwrites the stored event and app
 * name.
 */
package app.webhook

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.netease.cbg.inneraction.InnerAction
import com.netease.cbgbase.utils.ToastUtils
import com.netease.gl.authsdk.auth.AuthCallback
import com.netease.cbg.helper.LoginAuthHelper
import com.netease.xyqcbg.model.ActionEvent
import org.json.JSONObject

/**
 * Bridges the "quick_auth_minerex" inner action to LoginAuthHelper.startAuth and reports the outcome to
 * the web caller as {"success": 1 or 0}.
 */
class QuickAuthHook : InnerActionBase(){

    /**
     * A single callback instance serves both startAuth and handleAuthResult, so the result of the
     * launched auth activity reaches the same handlers.
     */
    private val authCallback = QuickAuthCallback()
    private var pendingEvent: ActionEvent? = null
    private var authType = ""

    /**
     * Does nothing until an event has been stored by QuickAuthAction.
     */
    private fun sendResult(ret: Boolean) {
        pendingEvent?.let { event ->
            InnerAction.sendCallback(event, JSONObject().apply {
                put("success", if(ret)1 else 0)
            })
        }
    }

    private inner class QuickAuthCallback: AuthCallback {
        override fun onChoose(intents: MutableList<Intent>?) {
            try {
                // With no candidate intents, no app can authorize, so the page gets success 0.
                if(intents.isNullOrEmpty()) {
                    sendResult(false)
                    return
                }
                val context = context
                for(intent in intents) {
                    // Launches only the first intent whose app name equals authType, and only from
                    // an Activity context; if none qualifies, the loop ends and failure is
                    // reported.
                    if(authType == LoginAuthHelper.getAppName(intent)) {
                        if(context is Activity) {
                            LoginAuthHelper.startAuthActivity(context,intent,this)
                            return
                        }
                    }
                }
                sendResult(false)
            } catch(e: Exception) {
                sendResult(false)
                return
            }
        }

        override fun onCancel() {
            sendResult(false)
        }

        /**
         * Shows the error text as a toast before reporting failure.
         */
        override fun onError(code: Int, info: String?) {
            ToastUtils.showToastText(context.applicationContext,info)
            sendResult(false)
        }

        override fun onSuccess() {
            sendResult(true)
        }

    }

    private inner class QuickAuthAction: InnerAction("quick_auth_minerex", 20) {
        override fun execute(context: Context?, event: ActionEvent?) {
            // Null inputs or a non-Activity context end silently, and the page gets no callback.
            if(context == null || event == null) {
                return
            }
            if(context !is Activity) {
                return
            }
            val dataMap = event.params
            // getValue throws if auth_type is absent, and toInt throws on non-numeric text;
            // active_status defaults to "3" when missing.
            val type = dataMap.getValue("auth_type").toInt()
            val activeStatus = dataMap["active_status"] ?: "3"
            val urs = dataMap["urs"]
            val uuid = dataMap["uuid"]
            val platformId = dataMap["pid"]
            val sign = dataMap["sign"]

            pendingEvent = event
            // Types 0 and 1 select the app name that onChoose compares intents against; any other
            // type leaves it empty.
            authType = when(type) {
                0 -> "手机将军令"
                1 -> "网易大神"
                else -> ""
            }
            LoginAuthHelper.startAuth(context,urs,platformId,uuid,sign,activeStatus.toInt(),authCallback)
        }

    }

    /**
     * Passes every activity result to the auth helper first, then lets the base class handle it as
     * well.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?): Boolean {
        LoginAuthHelper.handleAuthResult(requestCode,resultCode,intent,authCallback)
        return super.onActivityResult(requestCode, resultCode, intent)
    }

    override fun getInnerActions(): List<InnerAction> {
        return listOf(QuickAuthAction())
    }

}
