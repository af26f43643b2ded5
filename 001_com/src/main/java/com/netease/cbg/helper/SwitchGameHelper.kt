/*
 * Defers a task until the user has chosen a game and, when needed, logged in with a role. With no
 * default product key, the task is parked in the single pendingRunnable and NewMainActivity is
 * opened in switch mode. The init observer runs and clears that task when
 * ACTION_SWITCH_GAME_SUCCESS arrives. checkLoginAndChooseGame chains both steps: once a game is
 * set, it calls checkLogin, which runs the task at once or asks the activity to log in and runs it
 * from the login callback.
 */
package com.netease.cbg.helper

import android.content.Intent
import login.LoginListener
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.activities.NewMainActivity
import com.netease.cbg.common.ActionBroadcasts
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductContext
import logging.CbgLog

object SwitchGameHelper {
    /**
     * Only one pending task is held, until a switch succeeds. A later request replaces it.
     */
    private var pendingRunnable: Runnable? = null

    init {
        // Registered once, when the object is first used, and observed forever; a success with
        // nothing pending does nothing.
        BikeHelper.observeForever<Any>(ActionBroadcasts.ACTION_SWITCH_GAME_SUCCESS) {
            pendingRunnable?.run()
            pendingRunnable = null
        }
    }

    fun checkChooseGame(activity: CbgBaseActivity, runnable: Runnable) {
        if (!ProductContext.getDefaultProductKey().isNullOrEmpty()) {
            // 已选游戏，执行任务
            runnable.run()
        } else {
            // 未选游戏，选择完成后执行任务
            if (pendingRunnable != null) {
                // Only logs; the earlier task is replaced on the next line and never runs.
                CbgLog.d("checkChooseGame", "有正在进行的runnable")
            }
            pendingRunnable = runnable
            val intent = Intent(activity, NewMainActivity::class.java)
            intent.putExtra("key_show_switch", true)
            intent.putExtra("key_switch_game_in_page", true)
            activity.startActivity(intent)
        }
    }

    /**
     * Returns true when a login was started and the task waits for login success, and false when
     * the task ran at once.
     */
    fun checkLogin(activity: CbgBaseActivity, runnable: Runnable?): Boolean {
        return if (!LoginInformation.getInstance().hasLoggedInRole()) {
            activity.ensureLogin(SwitchGameLoginCallback(runnable))
            true
        } else {
            runnable?.run()
            false
        }
    }

    fun checkLoginAndChooseGame(activity: CbgBaseActivity, runnable: Runnable) {
        if (LoginInformation.getInstance().hasLoggedInRole() && !ProductContext.getDefaultProductKey().isNullOrEmpty()) {
            // 已登录+已选游戏，执行任务
            runnable.run()
        } else {
            // 未登录或未选游戏，需要：选游戏 -> 登录 -> 执行任务
            if (pendingRunnable != null) {
                CbgLog.d("checkLoginAndChooseGame", "有正在进行的runnable")
            }

            // 选好游戏后检查登录，登录后执行任务
            val startChooseGameRunnable = Runnable {
                // The boolean result of checkLogin is ignored here.
                checkLogin(activity, runnable)
            }

            // Reached when logged out but a game is already set, so only the login step remains.
            if (!ProductContext.getDefaultProductKey().isNullOrEmpty()) {
                // 已选游戏，直接检查登录
                startChooseGameRunnable.run()
            } else {
                // 未选游戏，选择完成后检查登录
                pendingRunnable = startChooseGameRunnable
                val intent = Intent(activity, NewMainActivity::class.java)
                intent.putExtra("key_show_switch", true)
                intent.putExtra("key_switch_game_in_page", true)
                activity.startActivity(intent)
            }
        }
    }

    /**
     * Runs the task only on login success; no other callback is overridden.
     */
    private class SwitchGameLoginCallback(private val runnable: Runnable?) : LoginListener() {
        override fun onLoginSuccess() {
            runnable?.run()
        }
    }
}
