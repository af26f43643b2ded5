/*
 * Reacts to download callbacks for a single product: it moves that product's entry in
 * CpsApkDownloadBusiness.downloadStates, sends state and progress events under names prefixed with
 * the product, logs one performance event per finished file and shows the shared dialog on
 * completion. Every override starts the same way: if the shared thunder field is set and
 * ThunderUtil.canDrop approves that override's own id, the call goes to ThunderUtil.drop or
 * dropVoid and the body is skipped; otherwise ThunderUtil.canTrace is called with that id and the
 * body runs. A start is accepted only when the entry holds 10001, and success and failure both
 * remove the entry.
 */
package com.netease.cbg.business.gamedownload

import android.content.Context
import app.dialog.button.VerticalButtonDialog
import app.event.BaseLogEvent
import app.util2.formatFileSize
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductContext
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.filesynchronizer.model.FileInfo
import com.netease.cbgbase.filesynchronizer.model.FileProgressInfo
import com.netease.cbgbase.filesynchronizer.model.OkDownloadFileInfo
import com.netease.cbgbase.utils.DialogHelper

/**
 * Listener for one product's CPS APK download. It tracks that product's entry in
 * CpsApkDownloadBusiness.downloadStates and reports each state change as an event keyed by
 * the product string.
 */
class CpsApkDownloadListener internal constructor(
    private val product: String,
    private val productContext: ProductContext,
    private val context: Context
) : GameDownloadListener() {

    companion object {
        /**
         * One value serves all listeners; while it is null, every override calls canTrace and then
         * runs its own body.
         */
        @JvmField
        var thunder: Thunder? = null
    }

    /**
     * With no delegation the text is built from the game name in productContext, for example
     * 《X》正在更新 for a game named X; a delegated result is cast to String.
     */
    override fun getSourceUrl(): String {
        val thunder: Thunder? = Companion.thunder
        return if (thunder != null) {
            if (ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 1001)) {
                ThunderUtil.drop(arrayOf<Any>(), null, this, Companion.thunder, false, 1001) as String
            } else {
                ThunderUtil.canTrace(1001)
                "《" + productContext.getGameName() + "》正在更新"
            }
        } else {
            ThunderUtil.canTrace(1001)
            "《" + productContext.getGameName() + "》正在更新"
        }
    }

    /**
     * With no delegation the product string is returned unchanged as the target path.
     */
    override fun getTargetPath(): String {
        val thunder: Thunder? = Companion.thunder
        return if (thunder != null) {
            if (ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 1002)) {
                ThunderUtil.drop(arrayOf<Any>(), null, this, Companion.thunder, false, 1002) as String
            } else {
                ThunderUtil.canTrace(1002)
                product
            }
        } else {
            ThunderUtil.canTrace(1002)
            product
        }
    }

    override fun onProgress(progressInfo: FileProgressInfo) {
        // The argument and its declared class go to canDrop and dropVoid in matching arrays; the
        // callbacks without parameters pass an empty array and null instead.
        val argTypes = arrayOf<Class<*>>(FileProgressInfo::class.java)
        val arguments = arrayOf<Any>(progressInfo)
        val thunder: Thunder? = Companion.thunder
        if (thunder != null) {
            if (ThunderUtil.canDrop(arguments, argTypes, this, thunder, false, 997)) {
                ThunderUtil.dropVoid(arguments, argTypes, this, Companion.thunder, false, 997)
                return
            }
        }
        // Progress only sends an event with currentFileProgress and never changes downloadStates.
        ThunderUtil.canTrace(997)
        // 发送下载进度日志
        BikeHelper.sendEvent(product + "_game_cps_apk_update_download_progress",
            progressInfo.currentFileProgress)
    }

    override fun onComplete() {
        val thunder: Thunder? = Companion.thunder
        if (thunder != null) {
            if (ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 1003)) {
                ThunderUtil.dropVoid(arrayOf<Any>(), null, this, Companion.thunder, false, 1003)
                return
            }
        }
        ThunderUtil.canTrace(1003)
        // The dialog is kept in CpsApkDownloadBusiness, so every listener shows the same instance
        // while it is up; once closed it is built again on this listener's context.
        if (CpsApkDownloadBusiness.dialog?.isShowing != true) {
            CpsApkDownloadBusiness.dialog = (DialogHelper.builder(context)
                .setTitle("内存空间不足")
                .setMessage("下载失败，请释放一些下载空间后重试")
                .setCustomizer(VerticalButtonDialog())
                .setPositiveButton("好的", null)
                .setPositiveIcon(R.drawable.icon_dialog_right_top_close, null)
                .create())
        }
        // Dismissing before showing means that a dialog which is already up, built by an earlier
        // call, is closed and shown again rather than left as it was.
        if (CpsApkDownloadBusiness.dialog != null) {
            CpsApkDownloadBusiness.dialog!!.dismiss()
        }
        if (CpsApkDownloadBusiness.dialog != null) {
            CpsApkDownloadBusiness.dialog!!.show()
        }
    }

    override fun onDownloadFailed(failedList: List<FileInfo>) {
        val argTypes = arrayOf<Class<*>>(List::class.java)
        val arguments = arrayOf<Any>(failedList)
        val thunder: Thunder? = Companion.thunder
        if (thunder != null) {
            if (ThunderUtil.canDrop(arguments, argTypes, this, thunder, false, 1000)) {
                ThunderUtil.dropVoid(arguments, argTypes, this, Companion.thunder, false, 1000)
                return
            }
        }
        ThunderUtil.canTrace(1000)
        // Removing the entry instead of storing a failure value means a later onDownloadStart for
        // this product finds null and aborts until 10001 is stored again; the event carries 10004.
        CpsApkDownloadBusiness.downloadStates.remove(product)
        BikeHelper.sendEvent(product + "_game_cps_apk_update_download_state", 10004)
    }

    override fun onDownloadFinish(fileInfoList: List<FileInfo>) {
        val argTypes = arrayOf<Class<*>>(List::class.java)
        val arguments = arrayOf<Any>(fileInfoList)
        val thunder: Thunder? = Companion.thunder
        if (thunder != null) {
            if (ThunderUtil.canDrop(arguments, argTypes, this, thunder, false, 1004)) {
                ThunderUtil.dropVoid(arguments, argTypes, this, Companion.thunder, false, 1004)
                return
            }
        }
        ThunderUtil.canTrace(1004)
        // The parent's handling runs before any event is built.
        super.onDownloadFinish(fileInfoList)
        for (fileInfo1 in fileInfoList) {
            // Only OkDownloadFileInfo entries yield an event, one per file, so a list with two
            // such entries and one plain FileInfo tracks two events.
            if (fileInfo1 is OkDownloadFileInfo) {
                val event = BaseLogEvent("develop_performance_log", "文件下载器相关日志", true)
                event.putParam("type", "game_cps_download")
                event.putParam("download_result", fileInfo1.isDownloaded)
                val downloadFileInfo = fileInfo1 as OkDownloadFileInfo
                event.putParam("download_inner_retry_count", downloadFileInfo.selfRetryCount)
                event.putParam("download_restart_count", downloadFileInfo.taskRestartCount)
                event.putParam("download_time_cost", downloadFileInfo.downloadedTimeCost)
                // This is null when the file has no failException; otherwise it is the whole stack
                // trace as a string.
                event.putParam("download_error_stack", downloadFileInfo.failException?.let { it.stackTraceToString() })
                // The same byte count is logged raw here and as formatFileSize text below.
                event.putParam("download_size_B", downloadFileInfo.downloadedFileSize)
                event.putParam(
                    "download_size_format",
                    formatFileSize(downloadFileInfo.downloadedFileSize)
                )
                event.putParam("download_end_cause", downloadFileInfo.endCause)
                EventTracker.getInstance().track(event)
            }
        }
    }

    override fun onDownloadStart(fileInfoList: List<FileInfo>) {
        val argTypes = arrayOf<Class<*>>(List::class.java)
        val arguments = arrayOf<Any>(fileInfoList)
        val thunder: Thunder? = Companion.thunder
        if (thunder != null) {
            if (ThunderUtil.canDrop(arguments, argTypes, this, thunder, false, 998)) {
                ThunderUtil.dropVoid(arguments, argTypes, this, Companion.thunder, false, 998)
                return
            }
        }
        ThunderUtil.canTrace(998)
        // Example: an entry of 10001 becomes 10003 and event 10003 is sent; a missing entry, or a
        // second start that finds 10003 already stored, clears the file list, removes the entry
        // and sends 10004.
        val downloadState = CpsApkDownloadBusiness.downloadStates[product]
        if (downloadState == null || downloadState != 10001) {
            (fileInfoList as MutableList<FileInfo>).clear()
            CpsApkDownloadBusiness.downloadStates.remove(product)
            BikeHelper.sendEvent(product + "_game_cps_apk_update_download_state",
                10004)
            return
        }
        CpsApkDownloadBusiness.downloadStates[product] = 10003
        BikeHelper.sendEvent(product + "_game_cps_apk_update_download_state", 10003)
    }

    override fun onDownloadSuccess() {
        val thunder: Thunder? = Companion.thunder
        if (thunder != null) {
            if (ThunderUtil.canDrop(arrayOf<Any>(), null, this, thunder, false, 999)) {
                ThunderUtil.dropVoid(arrayOf<Any>(), null, this, Companion.thunder, false, 999)
                return
            }
        }
        ThunderUtil.canTrace(999)
        // Success, like failure, removes the entry rather than storing a final state, and reports
        // 10005.
        CpsApkDownloadBusiness.downloadStates.remove(product)
        BikeHelper.sendEvent(product + "_game_cps_apk_update_download_state", 10005)
    }
}
