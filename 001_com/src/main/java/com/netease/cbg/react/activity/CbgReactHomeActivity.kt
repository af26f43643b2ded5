/*
 * Home-screen React activity with isReactEnabled fixed to true. onCreate sets up dark mode before
 * super.onCreate, then registers the WeChat and shortcut receivers and the fold-screen helper. It
 * also switches the FPS detector from a grey key and adds itself as a StaticFileManager provider
 * listener, which onDestroy removes along with the shortcut receiver. The FPS detector starts on
 * each touch-down and back press and stops on pause. Provider changes are debounced through
 * configUpdateTask on the main handler before a config-update event goes out through BikeHelper.
 * Every method first checks the companion thunder and, when ThunderUtil.canDrop agrees, hands the
 * call to ThunderUtil and skips its own body.
 */
package com.netease.cbg.react.activity

import android.content.res.Configuration
import android.os.Bundle
import android.view.MotionEvent
import com.netease.cbg.common.AppLog
import com.netease.cbg.common.GreyManager
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.helper.WechatSdkHelper
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.react.helper.FoldScreenHelper
import com.netease.cbg.util.ShortCutUtil
import com.netease.cbgbase.utils.ThreadUtils
import app.darkmode.DarkModeManager
import app.fps.ReactFpsDetector
import app.staticfile.StaticFileManager

class CbgReactHomeActivity : CbgReactActivity(), StaticFileManager.ProviderListener {

    companion object {
        /**
         * This sends KEY_STATIC_AND_BACKSTAGE_CONFIG_UPDATE with value true. It is reached only
         * through configUpdateTask.
         */
        private fun notifyConfigUpdate() {
            /* kylin_hotfix_code_begin { */
            if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, null, thunder, true, 6590)) {
                ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, null, thunder, true, 6590)
                return
            }
            ThunderUtil.canTrace(6590)
            /* } kylin_hotfix_code_end */
            BikeHelper.sendEvent("KEY_STATIC_AND_BACKSTAGE_CONFIG_UPDATE", true)
        }
        /**
         * This field is shared by all instances; when it is null, every guard in this class falls
         * through to the normal body.
         */
        @JvmField
        var thunder: Thunder? = null
    }

    /**
     * Each activity keeps one Runnable instance, so removeCallbacks in onProviderChanged can
     * cancel an earlier post of the same task.
     */
    private val configUpdateTask = Runnable { notifyConfigUpdate() }

    override val isReactEnabled: Boolean get() {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        /* kylin_hotfix_code_begin { */
        if (thunder != null) {
            if (ThunderUtil.canDrop(arrayOf<Any?>(savedInstanceState), arrayOf<Class<*>>(Bundle::class.java), this, thunder, false, 6581)) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(savedInstanceState),
                    arrayOf<Class<*>>(Bundle::class.java),
                    this,
                    thunder,
                    false,
                    6581
                )
                return
            }
        }
        ThunderUtil.canTrace(6581)
        /* } kylin_hotfix_code_end */
        AppLog.log("app_start", "CbgReactHomeActivity.onCreate")
        // This is called before super.onCreate, so it comes before everything the base class does
        // on creation.
        DarkModeManager.initDarkMode(this, false)
        super.onCreate(savedInstanceState)
        WechatSdkHelper.getInstance().registerWxReceiver(this)
        ShortCutUtil.registerShortcutReceiver(this)
        FoldScreenHelper.init(this)
        // The grey key is read once per creation, so a later change only takes effect on the next
        // onCreate.
        ReactFpsDetector.setEnabled(GreyManager.isGreyKeyEnabled("enable_rn_jfps", null))
        AppLog.log("app_start", "CbgReactHomeActivity.onCreate.end")
        // This registration is paired with removeProvider in onDestroy.
        StaticFileManager.getInstance().addProvider(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        /* kylin_hotfix_code_begin { */
        if (thunder != null) {
            if (ThunderUtil.canDrop(arrayOf<Any?>(newConfig), arrayOf<Class<*>>(Configuration::class.java), this, thunder, false, 6586)) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(newConfig),
                    arrayOf<Class<*>>(Configuration::class.java),
                    this,
                    thunder,
                    false,
                    6586
                )
                return
            }
        }
        ThunderUtil.canTrace(6586)
        /* } kylin_hotfix_code_end */
        super.onConfigurationChanged(newConfig)
        FoldScreenHelper.onConfigurationChanged(newConfig)
    }

    /**
     * The bundle super fills, view hierarchy state included, is emptied right after, so a
     * recreated activity gets nothing back from it.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        /* kylin_hotfix_code_begin { */
        if (thunder != null) {
            if (ThunderUtil.canDrop(arrayOf<Any?>(outState), arrayOf<Class<*>>(Bundle::class.java), this, thunder, false, 6587)) {
                ThunderUtil.dropVoid(
                    arrayOf<Any?>(outState),
                    arrayOf<Class<*>>(Bundle::class.java),
                    this,
                    thunder,
                    false,
                    6587
                )
                return
            }
        }
        ThunderUtil.canTrace(6587)
        /* } kylin_hotfix_code_end */
        super.onSaveInstanceState(outState)
        // clear Bundle，不保留任何状态
        outState.clear()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        /* kylin_hotfix_code_begin { */
        if (thunder != null) {
            if (ThunderUtil.canDrop(arrayOf<Any?>(ev), arrayOf<Class<*>>(MotionEvent::class.java), this, thunder, false, 6585)) {
                // ThunderUtil.drop must return a Boolean here, because its result is cast with as
                // Boolean.
                return ThunderUtil.drop(
                    arrayOf<Any?>(ev),
                    arrayOf<Class<*>>(MotionEvent::class.java),
                    this,
                    thunder,
                    false,
                    6585
                ) as Boolean
            }
        }
        ThunderUtil.canTrace(6585)
        /* } kylin_hotfix_code_end */
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN starts the detector, so each gesture starts it once; a null
            // detector skips the call.
            ReactFpsDetector.getDetector()?.startWithAutoStop("dispatchTouchEvent")
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onProviderChanged() {
        /* kylin_hotfix_code_begin { */
        if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 6589)) {
            ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, thunder, false, 6589)
            return
        }
        ThunderUtil.canTrace(6589)
        /* } kylin_hotfix_code_end */
        ThreadUtils.getMainHandler().removeCallbacks(configUpdateTask)
        // 节流 250ms，短时间内的多次配置变更只处理一次
        ThreadUtils.getMainHandler().postDelayed(configUpdateTask, 50 * 5L)
    }

    override fun onBackPressed() {
        /* kylin_hotfix_code_begin { */
        if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 6584)) {
            ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, thunder, false, 6584)
            return
        }
        ThunderUtil.canTrace(6584)
        /* } kylin_hotfix_code_end */
        super.onBackPressed()
        // The detector starts only after super.onBackPressed has handled the back press.
        ReactFpsDetector.getDetector()?.startWithAutoStop("onBackPressed")
    }

    override fun onResume() {
        /* kylin_hotfix_code_begin { */
        if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 6582)) {
            ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, thunder, false, 6582)
            return
        }
        ThunderUtil.canTrace(6582)
        /* } kylin_hotfix_code_end */
        super.onResume()
        // A null currentProduct or a null gameApkDownloadHelper skips both calls.
        currentProduct?.gameApkDownloadHelper?.throttledRefresh(false)
        currentProduct?.gameApkDownloadHelper?.bindOnceIfGameExists(this)
    }

    override fun onPause() {
        /* kylin_hotfix_code_begin { */
        if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 6583)) {
            ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, thunder, false, 6583)
            return
        }
        ThunderUtil.canTrace(6583)
        /* } kylin_hotfix_code_end */
        super.onPause()
        // This pairs with the starts in dispatchTouchEvent and onBackPressed; a null detector is
        // skipped.
        ReactFpsDetector.getDetector()?.stop()
    }

    override fun onDestroy() {
        /* kylin_hotfix_code_begin { */
        if (thunder != null && ThunderUtil.canDrop(arrayOfNulls<Any>(0), null, this, thunder, false, 6588)) {
            ThunderUtil.dropVoid(arrayOfNulls<Any>(0), null, this, thunder, false, 6588)
            return
        }
        ThunderUtil.canTrace(6588)
        /* } kylin_hotfix_code_end */
        super.onDestroy()
        // This undoes the registrations from onCreate. The shortcut receiver and the provider are
        // released after super.onDestroy.
        ShortCutUtil.unregisterShortcutReceiver(this)
        StaticFileManager.getInstance().removeProvider(this)
    }
}
