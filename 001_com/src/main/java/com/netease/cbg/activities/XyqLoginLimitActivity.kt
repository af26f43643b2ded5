/*
 * Shows a login-required screen whose login button runs ensureLogin with a listener that opens the
 * home screen and finishes this activity on success. onResume also finishes it whenever the user
 * is already logged in, so coming back after logging in elsewhere closes it. Back presses are
 * timed through a companion timestamp. The toolbar menu offers game switching and, outside release
 * builds, a debug entry.
 */
package com.netease.cbg.activities

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.netease.cbg.R
import com.netease.cbg.common.BuildType
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.util.DebugToolHelper
import java.lang.ref.WeakReference
import login.LoginCallback

/**
 * 梦幻显示登录限制
 */
class XyqLoginLimitActivity : CbgBaseActivity() {
    private lateinit var mTvCenterTitle: TextView
    private var restoredPage: LoginCallback? = null

    fun initEvents() {
        findViewById<View>(R.id.btn_login).setOnClickListener {
            ensureLogin (LoginSuccessListener(this))
        }
    }

    /**
     * A second press within 2000 ms of the last one sends the user to the launcher rather than
     * finishing. For example, presses at 0 and 1500 ms leave the app, while presses 2500 ms apart
     * only show the toast again. The timestamp lives in the companion, so it carries over between
     * instances.
     */
    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastBackPressTime >= 2000) {
            Toast.makeText(this, "再按一次返回键退出手机藏宝阁", Toast.LENGTH_SHORT).show()
            lastBackPressTime = currentTime
        } else {
            val intent = Intent(Intent.ACTION_MAIN)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addCategory(Intent.CATEGORY_HOME)
            startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_layout_login_limit)
        setupToolbar()
        // Blanks the default toolbar title, because the visible title is the centred TextView set
        // just below.
        title=""
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        mTvCenterTitle = findViewById<TextView>(R.id.tv_center_title).apply {
            text = "账号登录"
        }
        initEvents()
        // Takes the page held by the shared weak reference and then clears the reference, so a
        // later instance does not receive the same page.
        pendingRef?.let {
            restoredPage = it.get()
            it.clear()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add("切换游戏").apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            setOnMenuItemClickListener {
                NewMainActivity.selectGame(this@XyqLoginLimitActivity)
                true
            }
        }
        // The debug menu item is added only when the build is not a release build.
        if (!BuildType.isRelease()) {
            menu.add("调试").apply {
                setOnMenuItemClickListener {
                    DebugToolHelper.openDebugActivity(this@XyqLoginLimitActivity)
                    true
                }
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        if (LoginInformation.getInstance().isLoggedIn()) {
            finish()
        }
    }

    companion object {
        private var lastBackPressTime: Long = 0
        private var pendingRef: WeakReference<LoginCallback>? = null
    }
}
