/*
 * Runs one-off migration tasks when the app's version code changes. Each task is a VersionedTask
 * carrying a target version; the init block registers all of them in upgradeSteps, and upgrade
 * picks those whose target lies in the span just crossed and runs them in ascending target order.
 * Tasks share the object's state only through hasUpgraded, which the 5140 task sets.
 */
package com.netease.cbg.manager

import android.content.Context
import com.netease.cbg.CbgApp
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.setting.AppSettings
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.FileUtils
import download.DownloadManager
import dranera.MainThreadErrorCatcher
import java.io.File

/**
 * 版本升级执行
 * */
object VersionUpgradeManager {
    private val TAG = VersionUpgradeManager::class.java.simpleName

    /**
     * Registration order does not decide run order, because upgrade sorts the filtered steps by
     * targetVersion.
     */
    private val upgradeSteps = ArrayList<VersionedTask>()

    private val cleanCacheStep = object : VersionedTask(5130) {
        override fun onAction(context: Context, oldVersion: Int, newVersion: Int) {
            cleanDownloadCache()
        }

        private fun cleanDownloadCache() {
            LogHelper.h(
                TAG, "cleanDownloadCacheApk: " + DownloadManager.getInstance().getCacheDir()
            )
            val file = File(DownloadManager.getInstance().getCacheDir())
            if (!file.isDirectory || file.length() <= 0) {
                return
            }
            try {
                val files = file.listFiles()
                val toDeletes = ArrayList<File>()
                for (child in files) {
                    // The double negation keeps a child only if its name is non-empty and contains
                    // both the package name and ".apk". Any other file in the download cache is
                    // left alone.
                    if (!(child.name.isNullOrEmpty() || !child.name.contains(CbgApp.getContext().getPackageName()) || !child.name.contains(
                            ".apk"
                        ))
                    ) {
                        toDeletes.add(child)
                    }
                }
                for (file1 in toDeletes) {
                    val success = file1.delete()
                    LogHelper.h(TAG, "delete file: " + file1.name + ", " + success)
                }
            } catch (e: Exception) {
                // A failure during listing or deleting is reported, not rethrown, so upgrade goes
                // on to the next step.
                MainThreadErrorCatcher.reportException(e)
            }
        }
    }
    /**
     * Becomes true only when the 5140 step runs during upgrade. It is never reset inside this
     * object.
     */
    var hasUpgraded = false
        private set

    private val markUpgradedStep: VersionedTask = object : VersionedTask(
        5140,
        false
    ) {
        override fun onAction(context: Context, oldVersion: Int, newVersion: Int) {
            hasUpgraded = true
        }
    }

    /**
     * 覆盖升级时清理 WebView 目录及 WebViewChromiumPrefs
     */
    private val webViewCacheStep: VersionedTask = object : VersionedTask(
        5200
    ) {
        override fun onAction(context: Context, oldVersion: Int, newVersion: Int) {
            clearWebViewCache(oldVersion, context)
        }

        private fun clearWebViewCache(oldVersion: Int, context: Context) {
            // An oldVersion of 0 means there was no earlier install, so the WebView data is
            // cleared only on an over-the-top upgrade.
            if (oldVersion != 0) {
                val throwable = runCatching {
                    val webViewDirectory = context.getDir(
                        "webview", Context.MODE_PRIVATE
                    )

                    if (webViewDirectory.exists()) {
                        FileUtils.deleteRecursively(webViewDirectory)
                    }

                    context.getSharedPreferences("WebViewChromiumPrefs", Context.MODE_PRIVATE)
                        .edit().clear().apply()
                }.exceptionOrNull()
                throwable?.run {
                    MainThreadErrorCatcher.reportException(this)
                }
            }
        }
    }

    /**
     * 将全局设置中的新角色提醒相关值写入 xyq 的服务器信息存储
     * */
    private val settingsStep: VersionedTask = object : VersionedTask(5320) {
        override fun onAction(context: Context, oldVersion: Int, newVersion: Int) {
            // Each safe call skips the copy when the factory, the store or an entry is null.
            val factory = ProductFactory.getOrCreateFactory("xyq")
            factory?.getServerInfoStore()?.getHasClickedFeedback("2")?.write(
                AppSettings.getInstance().showNewRoleStyleClick.read()
            )
            factory?.getServerInfoStore()?.getShowFeedbackNum("2")?.write(
                AppSettings.getInstance().showNewRoleStyleNum.read()
            )
        }
    }

    init {
        upgradeSteps.add(cleanCacheStep)
        upgradeSteps.add(markUpgradedStep)
        upgradeSteps.add(webViewCacheStep)
        upgradeSteps.add(settingsStep)
    }


    /**
     * A step runs when oldVersion < targetVersion <= newVersion. For example, going from 5130 to
     * 5320 runs 5140, 5200 and 5320 but not 5130. Steps with ignoreNewInstall set are skipped when
     * oldVersion <= 0.
     */
    fun upgrade(context: Context, oldVersion: Int, newVersion: Int) {
        LogHelper.h(TAG, "checkVersionCode")
        for (step in upgradeSteps
            .filter {
                !(it.ignoreNewInstall
                    && oldVersion <= 0)
                        && ((oldVersion + 1) <= it.targetVersion
                        && it.targetVersion <= newVersion)
            }
            .sortedWith(VersionComparator<Any>())) {
            LogHelper.h(TAG, "upgrade start, target version: " + step.targetVersion)
            step.onAction(context, oldVersion, newVersion)
        }
    }

    private class VersionComparator<T> : Comparator<Any> {
        /**
         * Casts both arguments to VersionedTask, so it only works on lists of those tasks, and
         * orders them by targetVersion ascending.
         */
        override fun compare(o1: Any, o2: Any): Int {
            return (o1 as VersionedTask).targetVersion.compareTo((o2 as VersionedTask).targetVersion)
        }
    }
}
