/*
 * Shows a download page for one product's game APK, drives the download through the product's
 * DownloadHelper and offers to install the finished file. A local broadcast receiver filters
 * progress, error and success events by product identifier and updates the views, while
 * `downloadState` decides what a tap on the action layout does. On creation a pool-thread check
 * looks for an APK already on disk and, if its length matches the configured size, shows it as
 * complete on the main thread. It then compares the configured prefix plus the file's MD5 with the
 * stored check code. Receivers registered in `onCreate` are unregistered in `onDestroy`.
 */
package com.netease.cbg.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.netease.cbg.R
import com.netease.cbg.databinding.ActivityGameDownloadPageBinding
import com.netease.cbg.receiver.AppInstallReceiver
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.common.TaskThreaPool
import com.netease.cbgbase.utils.DialogUtil
import com.netease.cbgbase.utils.Md5Utils
import com.netease.cbgbase.utils.NetworkUtils
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.loginapi.ApkInstaller
import com.netease.loginapi.DownloadHelper
import com.netease.loginapi.LogActions
import com.netease.loginapi.Tracker

import java.io.File

class GameDownloadPageActivity : CbgBaseActivity(), View.OnClickListener {

    val binding: ActivityGameDownloadPageBinding by lazy {
        ActivityGameDownloadPageBinding.inflate(layoutInflater)
    }

    private lateinit var downloadHelper: DownloadHelper

    // 下载控制
    private lateinit var viewDownloadGame: View
    private var actionText: TextView? = null
    private var statusText: TextView? = null
    private var seekBar: SeekBar? = null
    private var ivStatusIcon: ImageView? = null
    private lateinit var ivGameLogo: ImageView
    private lateinit var tvGameName: TextView
    private lateinit var tvGameSubDesc: TextView
    private lateinit var appInstallReceiver: AppInstallReceiver
    private var failureHint: TextView? = null
    /**
     * Click state: 1 starts a download, 2 is set while progress arrives and a tap pauses, 3
     * follows a pause and resumes, 4 follows completion and installs, 5 follows an error and
     * resumes.
     */
    private var downloadState = 1
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val pId = intent.extras?.getString("product")
            // Events for other products are dropped, so several products can share the same action
            // names.
            if (!TextUtils.equals(pId, mProductFactory.identifier)) {
                return
            }
            val action = intent.action
            val progress = intent.getStringExtra("download_progress")
            val totalSize = intent.getLongExtra("download_total_size", 0L)
            val readBytes = intent.getLongExtra("download_read_bytes", 0L)
            when (action) {
                "start_download_msg" -> {
                    // Progress events without a progress string are ignored; sizes default to 0
                    // when the extras are absent.
                    if (progress != null) {
                        updateProgress(progress, totalSize, readBytes)
                    }
                }

                "error_download_msg" -> {
                    showDownloadError()
                }

                "success_download_msg" -> {
                    // Passing true installs right away if the bar is full, unlike the startup
                    // check, which only updates the views.
                    checkDownloadComplete(true)
                }
            }
        }
    }

    private fun startDownloadCheck() {
        // Runs off the main thread because the check reads the file and computes its MD5; UI
        // changes are posted back inside the check.
        TaskThreaPool.get().execute(Runnable { checkDownloadedApk(this) })
    }

    private fun initEvents() {
        viewDownloadGame.setOnClickListener(this)
    }

    private fun onActionClick() {
        when (downloadState) {
            1 -> requestDownload(true)
            2 -> installGame()
            3 -> resumeDownload()
            // Tapping in the completed state installs the file and logs the install action.
            4 -> {
                installApk()
                Tracker.getInstance().logAction(LogActions.GAME_APK_INSTALL)
            }
            5 -> resumeDownload()
        }
    }

    private fun bindViews() {
        setupToolbar()
        viewDownloadGame = binding.downloadActionLayout
        actionText = binding.downloadActionText
        val content = mProductFactory.config.gameApkDownloadConfigGroup.mString_DownloadButtonText.value()
        // The configured button text replaces the layout default only when it is non-null and
        // non-empty.
        if (content != null && content.isNotEmpty()) {
            actionText?.text = content
        }
        statusText = binding.sizeText
        failureHint = binding.downloadErrorText
        seekBar = binding.downloadProgressBar
        // The bar only displays progress, so user dragging is disabled; its max is later replaced
        // by the byte total.
        seekBar?.isEnabled = false
        seekBar?.max = 100
        ivStatusIcon = binding.androidLogo
        ivGameLogo = binding.gameLogo
        ImageLoader.getInstance()
            .displayImage(ivGameLogo, mProductFactory.config.gameApkDownloadConfigGroup.mString_GameLogo.value())
        tvGameName = binding.gameNameText
        tvGameSubDesc = binding.gameSubDescText

        tvGameName.text = mProductFactory.config.gameApkDownloadConfigGroup.mString_GameName.value()
        tvGameSubDesc.text = mProductFactory.config.gameApkDownloadConfigGroup.mString_GameSubDesc.value()
    }

    private fun installApk() {
        val apk = downloadHelper.getInstallFile(mProductFactory)
        ApkInstaller(this).install(apk)
    }

    private fun launchDownload() {
        downloadHelper.startDownload(this, downloadHelper.getDownloadInfo(productFactory))
    }

    private fun resumeDownload() {
        // The state is set to 2 before requesting, so a second tap pauses even before the first
        // progress event arrives.
        downloadState = 2
        requestDownload(true)
    }

    private fun showDownloadError() {
        if (isFinishing) {
            return
        }
        failureHint?.visibility = View.VISIBLE
        // Besides updating the text, the error sets state 5 so the next tap restarts the download
        // through the Wi-Fi check.
        statusText?.text = "请少侠再重试一次"
        actionText?.text = "重新下载"
        downloadState = 5
    }

    private fun updateProgress(progress: String, totalSize: Long, readBytes: Long) {
        if (isFinishing) {
            return
        }
        // After a pause (state 3), late progress events are ignored so the "continue" label is not
        // overwritten.
        if (downloadState == 3) {
            return
        }

        // Max and progress use raw byte counts, so equal values later signal completion in
        // checkDownloadComplete.
        seekBar?.max = totalSize.toInt()
        seekBar?.progress = readBytes.toInt()
        seekBar?.visibility = View.VISIBLE
        ivStatusIcon?.visibility = View.GONE
        failureHint?.visibility = View.GONE
        statusText?.visibility = View.VISIBLE
        // The progress string is a fraction; for example "0.456" becomes "45.6" in the status
        // text.
        val downP = String.format("%.1f", progress.toFloat() * 100)
        statusText?.text = "下载中  $downP%"
        actionText?.text = "暂停"
        // Any value of at least 1, including the "100" passed by the startup check, replaces the
        // percentage with the preparing text.
        if (progress.toFloat() >= 1.0f) {
            statusText?.text = "准备中..."
        }

        downloadState = 2
    }

    private fun showNonWifiDialog() {
        DialogUtil.confirm(this, "当前处于非WIFI环境,是否继续下载？",
            "继续下载",
            "暂不") { _: DialogInterface?, _: Int -> requestDownload(false) }
    }

    private fun showContinueState() {
        actionText?.text = "继续下载"
        downloadState = 3
    }

    private fun requestDownload(showDialog: Boolean) {
        if (showDialog && !NetworkUtils.isWifi(this)) {
            showNonWifiDialog()
        } else {
            launchDownload()
            Tracker.getInstance().logAction(LogActions.GAME_APK_DOWNLOAD)
        }
    }

    private fun installGame() {
        installTriggered = true
        try {
            // A failing pause is only logged; the view still switches to the continue state.
            downloadHelper.pauseDownload(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        showContinueState()
    }

    private fun checkDownloadComplete(manual: Boolean) {
        if (isFinishing) {
            return
        }
        // Completion needs a full bar with nonzero progress; the initial max of 100 with progress
        // 0 does not qualify.
        if (seekBar?.max == seekBar?.progress) {
            if (seekBar != null && seekBar!!.progress > 0) {
                downloadState = 4
                actionText?.text = "安装游戏"
                statusText?.text = "下载完成"
                if (manual) {
                    installApk()
                }
            }
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_download_game_action -> onActionClick()
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        title = mProductFactory.config.gameApkDownloadConfigGroup.mString_PageTitle.value()
        downloadHelper = mProductFactory.downloadHelper
        // The install receiver gets the same helper and factory as the page, and its `register()`
        // call is paired with `unregister()` in `onDestroy`.
        appInstallReceiver = AppInstallReceiver(this, downloadHelper, mProductFactory)
        bindViews()
        initEvents()
        appInstallReceiver.register()
        val filter = IntentFilter()
        filter.addAction("start_download_msg")
        filter.addAction("error_download_msg")
        filter.addAction("success_download_msg")
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter)

        startDownloadCheck()
    }

    override fun onDestroy() {
        super.onDestroy()
        downloadState = 1
        appInstallReceiver.unregister()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
    }

    companion object {
        /**
         * Lives in the companion object, so the value set by a pause is shared by all instances of
         * this page.
         */
        var installTriggered = false

        @JvmStatic
        private fun checkDownloadedApk(activity: GameDownloadPageActivity) {
            try {
                val apk = activity.downloadHelper.getApkFile(activity.mProductFactory)
                // Nothing is done when the file is absent or no check code has been stored.
                if (apk.exists() && !activity.mProductFactory.productSetting.gameApkCheckCode.isEmpty()) {
                    val target = activity.mProductFactory.config.gameApkDownloadConfigGroup.mString_DownloadGameSize.value()
                    // The length is compared with the configured size string; a non-numeric value
                    // throws and lands in the catch below.
                    if (apk.length() == target.toLong()) {
                        ThreadUtils.getMainHandler()
                            .post(Runnable { reportDownloadComplete(activity, apk) })
                        val fileCheckHeader = Md5Utils.getFileMd5(apk)
                        val gameCheckHeader = activity.mProductFactory.config.gameApkDownloadConfigGroup.mString_GameApkCheckPrefix.value()
                        if (!TextUtils.equals(gameCheckHeader +
                                fileCheckHeader, activity.mProductFactory.productSetting.gameApkCheckCode.value())
                        ) {
                            ThreadUtils.getMainHandler().post(Runnable { activity.showDownloadError() })
                            // Clearing the stored code makes later checks skip this file until a
                            // new code is stored.
                            activity.mProductFactory.productSetting.gameApkCheckCode.setValue("")
                        }
                    }
                }
            } catch (e: Exception) {
                // Any failure in the check is only logged, leaving the page in its initial state.
                e.printStackTrace()
            }
        }

        private fun reportDownloadComplete(
            activity: GameDownloadPageActivity,
            apk: File
        ) {
            // Passing the file length as both total and read bytes fills the bar, which
            // checkDownloadComplete needs to switch to state 4.
            activity.updateProgress("100", apk.length(), apk.length())
            activity.checkDownloadComplete(false)
        }
    }
}
