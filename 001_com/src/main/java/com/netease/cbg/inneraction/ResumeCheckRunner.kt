/*
 * Watches the web page's activity events so that a login result is still reported when the page
 * comes back to the front without the login callback having fired. On onResume with no result yet,
 * it waits 50 ms and then polls checkActivityResume. ResumeCheckCallback then calls onLoginSuccess
 * or onLoginFailed depending on whether a role is logged in. Once a result exists, rescheduleCheck
 * cancels the timeout that CbgLoginAction posted and removes this listener. The two Ref holders
 * are shared with CbgLoginAction.scheduleResumeCheck.
 */
package com.netease.cbg.inneraction

import android.content.Context
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ResultCallback2
import com.netease.cbgbase.common.AppContext
import com.netease.cbgbase.common.LogHelper
import com.netease.xyqcbg.model.ActionEvent
import kotlin.jvm.internal.Ref
import account.login.LoginFlow
import app.thread.MainThreadHelper as AppLogger
import app.webview3.DefaultWebHandler
import app.webview3.WebEventListener

class ResumeCheckRunner(
    private val runnableHolder: Ref.ObjectRef<Runnable?>,
    private val event: ActionEvent,
    private val listenerHolder: Ref.ObjectRef<DefaultWebHandler?>,
    private val loginCallback: CbgLoginAction.LoginResultCallback,
    private val context: Context,
) : DefaultWebHandler() {


    private fun rescheduleCheck() {
        // Cancels the ten-minute timeout, then removes this listener 10 ms later instead of at the
        // end of the timeout.
        runnableHolder.element?.let { AppLogger.removeCallbacks(it) };
        AppLogger.postDelayed(Runnable { unregisterWebHook(event, listenerHolder) }, 10L)
    }


    /**
     * Gives true only after the page has stayed the top activity through the checks from
     * checkCount 0 to 5, which is five 50 ms waits (about 250 ms); any check that finds a pending
     * login or another top activity ends at once with false.
     */
    fun checkActivityResume(
        checkCount: Int, // at most 5 check count.
        callback: ResultCallback2<Boolean>,
    ) {
        LogHelper.h(
            "CbgLoginAction",
            "checkActivityResumeReally checkCount = $checkCount,LoginRunner.isFetchUserListNowFix=${LoginFlow.recentLoginPending}"
        );
        if (LoginFlow.recentLoginPending) {
            callback.onResult(false)
        } else {
            if (context != AppContext.getInstance().topActivity) {
                callback.onResult(false)
            } else {
                if (checkCount < 5) {
                    // at most 250ms
                    AppLogger.postDelayed(
                        {
                            checkActivityResume(
                                checkCount + 1,
                                callback
                            )
                        }, 50
                    )
                } else {
                    callback.onResult(true)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume();
        LogHelper.h("CbgLoginAction", "onActivityResume,hasNotifyResult=${loginCallback.hasNotifyResult}")
        // A result was already sent, so the only thing left is to detach.
        if (loginCallback.hasNotifyResult) {
            rescheduleCheck()
        } else {
            // Check shortly afterwards whether the page is really back in front.
            AppLogger.postDelayed(Runnable {
                beginResumeCheck(
                    this@ResumeCheckRunner,
                    this.loginCallback
                )
            },
                50);
        }
    }

    /**
     * Cancels the pending timeout when the page's activity is destroyed.
     */
    override fun onActivityDestroy() {
        super.onActivityDestroy();
        runnableHolder.element?.let { AppLogger.removeCallbacks(it) };
    }

    companion object {
        private fun beginResumeCheck(
            runner: ResumeCheckRunner,
            loginCallback: CbgLoginAction.LoginResultCallback,
        ) {
            runner.checkActivityResume(
                0, ResumeCheckCallback(loginCallback, runner)
            )
        }

        private fun unregisterWebHook(
            event: ActionEvent,
            listenerHolder: Ref.ObjectRef<DefaultWebHandler?>,
        ) {
            event.webView?.webHookDispatcher?.removeListener(listenerHolder.element as WebEventListener?)
        }
    }

    class ResumeCheckCallback(
        private val loginCallback: CbgLoginAction.LoginResultCallback,
        private val runner: ResumeCheckRunner,
    ) : ResultCallback2<Boolean> {
        override fun onResult(result: Boolean) {
            LogHelper.h("CbgLoginAction", "checkActivityResumeReally result = $result");
            // hasNotifyResult is checked again because the normal login callback may have fired
            // during polling; going through the callback's own methods routes the result through
            // notifyResult, and the listener is then detached.
            if (result == true && !loginCallback.hasNotifyResult) {
                if (LoginInformation.getInstance().hasLoggedInRole()) {
                    loginCallback.onLoginSuccess()
                } else {
                    loginCallback.onLoginFailed()
                }
                runner.rescheduleCheck()
            }
        }

    }
}
