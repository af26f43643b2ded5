/*
 * Collects app performance data through QpmManager and turns it into tracked
 * develop_performance_log events. start reads the product config, applies a per-device sampling
 * check and sets FPS and RAM sampling. It then routes QpmManager messages through dispatchMessage
 * to reportFpsRecord or reportRamRecord, which send events via EventTracker. Internal builds also
 * run a once-a-second loop that shows PSS, RSS and average CPU in MonitorWindow. configure applies
 * build-type defaults and an IssueActionListener before QpmManager.init, and the companion's
 * reportFileInfo sizes database, SharedPreferences, MMKV and data-directory files on a pool
 * thread. Every method first offers its call to ThunderUtil and returns early when a thunder is
 * set and canDrop accepts it.
 */
package com.netease.cbg.helper

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Debug
import android.os.Message
import android.text.TextUtils
import app.event.BaseLogEvent
import app.util2.formatFileSize
import app.util2.listFilesRecursive
import com.netease.cbg.CbgApp
import com.netease.cbg.autoissue.IssueWaiter
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.BuildType
import com.netease.cbg.common.GreyManager
import com.netease.cbg.common.ProductContext
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.EquipUtil
import com.netease.cbgbase.common.ActivityStack
import com.netease.cbgbase.common.ThreadPoolManager
import dranera.MainThreadErrorCatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.MemoryInfo
import monitor.CpuManager
import monitor.MonitorWindow
import qpm.QpmManager
import units.MemoryUnit
import java.io.File

/**
 * Instances keep only the class name and the CPU samples. The start time and the initialized flag
 * live in the companion, so they are shared by every instance.
 */
class QPMHelper {
    /**
     * Sent as the className field in both FPS and RAM events.
     */
    private var className = ""
    /**
     * Sliding window of the last 60 positive CPU rates, filled and read only by the
     * updateRamDataForTest loop.
     */
    private val cpuRates = ArrayList<Int>()
    /**
     * Starts performance sampling once per process. The shared initialized flag makes later calls
     * return at once, and a null productContext is ignored.
     */
    fun start(context: Context, productContext: ProductContext?) {
        thunder?.let {
            val types = arrayOf<Class<*>?>(Context::class.java, ProductContext::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(context, productContext), types, this, it, false, 3938)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(context, productContext), types, this, it, false, 3938)
                return
            }
        }
        ThunderUtil.canTrace(3938)
        // initialized is set only after the sampling check passes, so a device rejected here is
        // checked again on the next call.
        if (initialized || productContext == null) {
            return
        }
        try {
            val ramEnabled = productContext.productConfig.memoryUploadFunction.isEnabled
            val fpsEnabled = productContext.productConfig.fpsCanUploadFunction.isEnabled
            // If neither RAM nor FPS upload is enabled in the product config, QpmManager is left
            // untouched.
            if (!ramEnabled && !fpsEnabled) {
                return
            }
            // Devices outside the configured sample rate stop here unless the grey key lets them
            // through.
            if (!shouldUploadEmbroidLog(context, productContext)) {
                return
            }
            // Reference point for the minute count that dispatchMessage attaches to each report.
            startTimeMillis = System.currentTimeMillis()
            QpmManager.getInstance().setRamEnabled(ramEnabled)
                .setFpsEnabled(fpsEnabled)
                .setFpsSampleCount(productContext.productConfig.fpsSampleCount.value().toInt())
                .setRamSampleCount(productContext.productConfig.ramSampleCount.value().toInt())
            initialized = true
            // Internal builds override the config: RAM, trace and block logging on, FPS off, 1000
            // FPS samples and test mode. They also start the on-screen PSS/RSS/CPU loop.
            if (BuildType.isInternal()) {
                QpmManager.getInstance().setRamEnabled(true)
                QpmManager.getInstance().setFpsEnabled(false)
                QpmManager.getInstance().setTraceEnabled(true)
                QpmManager.getInstance().setBlockLogEnabled(true)
                QpmManager.getInstance().setFpsSampleCount(1000)
                QpmManager.getInstance().testMode = true
                updateRamDataForTest(CpuManager())
            }
            // The listener is registered last, so messages reach dispatchMessage only after the
            // sampling counts and flags above are in place.
            QpmManager.getInstance().setOnMessageListener { type, message -> dispatchMessage(type, message) }
        } catch (e: Exception) {
            // A null sample-rate string or a bad number in the config throws inside this try, so
            // it is reported here instead of crashing the caller.
            MainThreadErrorCatcher.reportException(e)
        }
    }

    /**
     * Decides whether this device is inside the configured upload sample. The device id hash is
     * mapped to 0..Int.MAX_VALUE-1 and compared against MAX_VALUE times the rate string.
     */
    private fun shouldUploadEmbroidLog(context: Context, productContext: ProductContext): Boolean {
        thunder?.let {
            val types = arrayOf<Class<*>?>(Context::class.java, ProductContext::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(context, productContext), types, this, it, false, 3940)) {
                return ThunderUtil.drop(arrayOf<Any?>(context, productContext), types, this, it, false, 3940) as Boolean
            }
        }
        ThunderUtil.canTrace(3940)
        val uploadRate = productContext.productConfig.memorySampleValue.getString()
        // Example: with rate "0.1" the limit is about 214748364.7. A hash of 100000000 passes and
        // returns true, while 500000000 falls through to the grey check.
        val keyHash = (Math.abs(EquipUtil.getDeviceIdLegacy(context).hashCode()) % Integer.MAX_VALUE).toFloat()
        if (keyHash > Integer.MAX_VALUE * uploadRate!!.toFloat()) {
            // Devices outside the sample are still accepted on non-public builds when the
            // enable_grey_upload_embroid_log grey key is on.
            return !BuildType.isPublicBuild() && GreyManager.isGreyKeyEnabled(
                "enable_grey_upload_embroid_log",
                productContext
            )
        }
        return true
    }

    /**
     * Sets QpmManager defaults from the build type: debug only on internal builds, and trace, FPS,
     * block log and RAM on for every build except release. It then installs IssueActionListener
     * and calls init with the given context.
     */
    fun configure(context: Context) {
        thunder?.let {
            val types = arrayOf<Class<*>?>(Context::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(context), types, this, it, false, 3937)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(context), types, this, it, false, 3937)
                return
            }
        }
        ThunderUtil.canTrace(3937)
        QpmManager.getInstance().setDebug(BuildType.isInternal())
        QpmManager.getInstance().setTraceEnabled(!BuildType.isRelease())
            .setFpsEnabled(!BuildType.isRelease())
            .setBlockLogEnabled(!BuildType.isRelease())
            .setRamEnabled(!BuildType.isRelease())
            .setIssueListener(IssueActionListener())
            .init(context)
    }

    /**
     * Receives QpmManager messages. It turns the elapsed time since start into whole minutes and
     * hands type 1 to the FPS report and type 3 to the RAM report. Other types are dropped.
     */
    private fun dispatchMessage(i: Int, message: Message?) {
        thunder?.let {
            val types = arrayOf<Class<*>?>(QPMHelper::class.java, Int::class.javaPrimitiveType, Message::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(this, i, message), types, null, it, true, 3944)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(this, i, message), types, null, it, true, 3944)
                return
            }
        }
        ThunderUtil.canTrace(3944)
        // Integer division truncates: 150000 ms gives 150 s and then 2 minutes.
        val t = ((System.currentTimeMillis() - startTimeMillis) / 1000 / 60)
        when (i) {
            // message is asserted non-null for both handled types, so a null message with type 1
            // or 3 throws here.
            1 -> reportFpsRecord(t, message!!)
            3 -> reportRamRecord(t, message!!)
        }
    }

    /**
     * Builds one FPS event. message.obj must be a String, which is sent unchanged as the fps field
     * along with the minute count and className.
     */
    private fun reportFpsRecord(recordTime: Long, message: Message) {
        thunder?.let {
            val types = arrayOf<Class<*>?>(Long::class.javaPrimitiveType, Message::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(recordTime, message), types, this, it, false, 3942)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(recordTime, message), types, this, it, false, 3942)
                return
            }
        }
        ThunderUtil.canTrace(3942)
        val msg = message.obj as String
        val baseLogEvent = BaseLogEvent("develop_performance_log", "FPS日志记录", true)
        baseLogEvent.putString("fps", msg)
        baseLogEvent.putString("recordTime", "$recordTime")
        baseLogEvent.putString("type", "fps")
        baseLogEvent.putString("className", className)
        EventTracker.getInstance().track(baseLogEvent)
    }

    /**
     * Builds one RAM event from the MemoryInfo in message.obj. The cast throws if obj holds
     * another type.
     */
    private fun reportRamRecord(recordTime: Long, message: Message) {
        thunder?.let {
            val types = arrayOf<Class<*>?>(Long::class.javaPrimitiveType, Message::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(recordTime, message), types, this, it, false, 3943)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(recordTime, message), types, this, it, false, 3943)
                return
            }
        }
        ThunderUtil.canTrace(3943)
        val recorder = message.obj as MemoryInfo
        val baseLogEvent = BaseLogEvent("develop_performance_log", "RAM日志记录", true)
        baseLogEvent.putString("memory_totalSize", recorder.totalSize.toString())
        baseLogEvent.putString("memory_freeSize", recorder.freeSize.toString())
        baseLogEvent.putString("memory_appSize", recorder.appSize.toString())
        baseLogEvent.putString("memory_isLow", recorder.isLow.toString())
        baseLogEvent.putString("recordTime", "$recordTime")

        baseLogEvent.putString("emborid_newFreeSize", recorder.newFreeSize.toString())
        baseLogEvent.putString("emborid_newMaxSize", recorder.newMaxSize.toString())
        baseLogEvent.putString("emborid_newUsedSize", recorder.newUsedSize.toString())
        baseLogEvent.putString("emborid_pss", recorder.pss.toString())
        baseLogEvent.putString("emborid_vss", recorder.vss.toString())
        baseLogEvent.putString("emborid_rss", recorder.rss.toString())
        baseLogEvent.putString("emborid_threadCount", recorder.threadCount.toString())
        baseLogEvent.putString("emborid_buildModel", recorder.buildModel.toString())
        baseLogEvent.putString("emborid_manufacture", recorder.manufacture.toString())
        baseLogEvent.putString("emborid_sdkInt", recorder.sdkInt.toString())
        baseLogEvent.putString("emborid_newIsOutOfThreshold", recorder.newIsOutOfThreshold.toString())
        baseLogEvent.putString("emborid_newIsOutOfMaxThreshold", recorder.newIsOutOfMaxThreshold.toString())
        baseLogEvent.putString("emborid_newNativeAllowSize", recorder.newNativeAllowSize.toString())
        baseLogEvent.putString("emborid_newNativeSize", recorder.newNativeSize.toString())
        baseLogEvent.putString("emborid_newNativeFreeSize", recorder.newNativeFreeSize.toString())
        // Percentage of the limit in use, in float math: used 256 and max 512 give 50.0. A max of
        // 0 yields Infinity or NaN instead of throwing.
        baseLogEvent.putString("emborid_thresholdRadio", (recorder.newUsedSize.toFloat() * 100f / recorder.newMaxSize.toFloat()).toString())
        baseLogEvent.putString("className", className)
        baseLogEvent.putString("type", "ram")
        EventTracker.getInstance().track(baseLogEvent)
    }

    /**
     * Runs on IO: samples CPU, keeps the 60-sample window, reads PSS and RSS in MB and shows them
     * on the main thread. After a one-second delay it calls itself, which launches the next
     * coroutine, so the loop never ends once started.
     */
    private fun updateRamDataForTest(cpuManager: CpuManager) {
        thunder?.let {
            val types = arrayOf<Class<*>?>(CpuManager::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(cpuManager), types, this, it, false, 3939)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(cpuManager), types, this, it, false, 3939)
                return
            }
        }
        ThunderUtil.canTrace(3939)
        GlobalScope.launch(
            Dispatchers.IO
        ) {
            val cpuRate =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) cpuManager.getCpuRateApi26()
                else cpuManager.getCpuRate()
            // Zero or negative readings are skipped, so they never pull the average down.
            if (cpuRate > 0f) {
                cpuRates.add(cpuRate.toInt())
            }
            // At most one sample is added per pass, so removing the oldest keeps the size at 60.
            if (cpuRates.size > 60) {
                cpuRates.removeAt(0)
            }
            // Debug.getPss reports kilobytes, so dividing by KB_PER_MB gives megabytes.
            val pss = (Debug.getPss() / MemoryUnit.KB_PER_MB)
            val rss = (MemoryInfo.current().rss / MemoryUnit.KB_PER_MB)
            // The average of an empty list is NaN, and toInt turns that into 0, which is what the
            // first passes show.
            val avg = cpuRates.average().toInt()
            withContext(
                Dispatchers.Main
            ) {
                MonitorWindow.getInstance().showText("pss：${pss}M, rss：${rss}M\n" + "平均cpu：${avg}%")
            }
            delay(1000)  //每隔1000ms收集一次
            updateRamDataForTest(cpuManager)
        }
    }

    /**
     * Handles QpmManager issue callbacks by passing the current activity and the configured
     * submitter list to IssueWaiter.
     */
    class IssueActionListener internal constructor() : QpmManager.IssueListener {
        override fun onScreenIssue() {
            IssueActionListener.thunder?.let {
                if (ThunderUtil.canDrop(arrayOf<Any?>(), null, this, it, false, 3935)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, it, false, 3935)
                    return
                }
            }
            ThunderUtil.canTrace(3935)
            // Without a top activity there is nothing to attach the screen issue to, so the
            // callback does nothing.
            val activity = ActivityStack.getInstance().getTopActivity() ?: return
            val submitterList = GlobalManualCenterConfig.getInstance().issueSubmitterList.getDatas()
            IssueWaiter(activity, submitterList).autoCreateScreenIssue()
        }

        override fun onCrash(activity: Activity, crash: String) {
            IssueActionListener.thunder?.let {
                val types = arrayOf<Class<*>?>(Activity::class.java, String::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(activity, crash), types, this, it, false, 3934)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(activity, crash), types, this, it, false, 3934)
                    return
                }
            }
            ThunderUtil.canTrace(3934)
            // Empty crash text creates no issue. The activity comes from the callback, not from
            // ActivityStack.
            if (TextUtils.isEmpty(crash)) {
                return
            }
            val submitterList = GlobalManualCenterConfig.getInstance().issueSubmitterList.getDatas()
            IssueWaiter(activity, submitterList).autoCreateTextIssue(crash)
        }

        override fun onAlbumIssue() {
            IssueActionListener.thunder?.let {
                if (ThunderUtil.canDrop(arrayOf<Any?>(), null, this, it, false, 3936)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, it, false, 3936)
                    return
                }
            }
            ThunderUtil.canTrace(3936)
            // Same guard as onScreenIssue: no top activity means no album issue.
            val activity = ActivityStack.getInstance().getTopActivity() ?: return
            val submitterList = GlobalManualCenterConfig.getInstance().issueSubmitterList.getDatas()
            IssueWaiter(activity, submitterList).submitIssueFromAlbum()
        }

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }

    /**
     * Orders Long keys from largest to smallest by swapping the arguments to compareValues, so a
     * sorted map built with it starts at the biggest size.
     */
    private class SizeDescComparator : Comparator<Long> {
        override fun compare(o1: Long, o2: Long): Int {
            SizeDescComparator.thunder?.let {
                val types = arrayOf<Class<*>?>(Any::class.java, Any::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(o1, o2), types, this, it, false, 4018)) {
                    return ThunderUtil.drop(arrayOf<Any?>(o1, o2), types, this, it, false, 4018) as Int
                }
            }
            ThunderUtil.canTrace(4018)
            return compareValues(o2, o1)
        }

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }

    companion object {
        /**
         * Shared by all instances and read by dispatchMessage to compute elapsed minutes.
         */
        private var startTimeMillis = 0L
        private var initialized = false
        @JvmField
        var thunder: Thunder? = null
        @JvmField
        var companionThunder: Thunder? = null

        /**
         * Runs on a pool thread. It gathers database files, shared_prefs XML from both data dirs,
         * MMKV files, and the files listed under the device-protected and regular data dirs. Each
         * group is logged with its own prefix, then the single event is tracked with type file.
         */
        private fun collectFileInfo(
            context: Context, action: BaseLogEvent, ramTraceSize: Long?, fpsTraceSize: Long?, dpmTraceSize: Long?
        ) {
            companionThunder?.let {
                val types = arrayOf<Class<*>?>(
                    Context::class.java, BaseLogEvent::class.java,
                    Long::class.javaObjectType, Long::class.javaObjectType, Long::class.javaObjectType
                )
                val args = arrayOf<Any?>(context, action, ramTraceSize, fpsTraceSize, dpmTraceSize)
                if (ThunderUtil.canDrop(args, types, null, it, true, 4041)) {
                    ThunderUtil.dropVoid(args, types, null, it, true, 4041)
                    return
                }
            }
            ThunderUtil.canTrace(4041)
            val dbList = mutableListOf<File>()
            val databaseList = context.databaseList()
            for (dbName in databaseList) {
                val dbPath = context.getDatabasePath(dbName)
                dbList.add(dbPath)
            }
            // The three thresholds are asserted non-null. A null config value throws here on the
            // pool thread, outside the try in reportFileInfo.
            logLargestFiles(action, dbList, "DB", ramTraceSize!!)

            val spList = mutableListOf<File>()
            collectSharedPrefsFiles(context.applicationInfo.dataDir, spList)
            collectSharedPrefsFiles(context.applicationInfo.deviceProtectedDataDir, spList)
            // SP and MMKV share the fpsTraceSize threshold, and dpm and root share dpmTraceSize.
            logLargestFiles(action, spList, "SP", fpsTraceSize!!)

            val mmkvList = mutableListOf<File>()
            collectMmkvFiles(context.applicationInfo.dataDir, mmkvList)
            logLargestFiles(action, mmkvList, "MMKV", fpsTraceSize)

            // These two scans read the directories from CbgApp.getContext(), not from the context
            // argument.
            val dpm = listFilesRecursive(File(CbgApp.getContext().applicationInfo.deviceProtectedDataDir)).toList()
            logLargestFiles(action, dpm, "dpm", dpmTraceSize!!)

            val data = listFilesRecursive(File(CbgApp.getContext().applicationInfo.dataDir)).toList()
            logLargestFiles(action, data, "root", dpmTraceSize)

            action.putString("type", "file")
            EventTracker.getInstance().track(action)
        }

        /**
         * 查看相关文件大小
         */
        fun reportFileInfo() {
            // Reads the three size thresholds on the calling thread, then hands the file scan to
            // ThreadPoolManager.
            companionThunder?.let {
                if (ThunderUtil.canDrop(arrayOf<Any?>(), null, this, it, false, 4039)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, it, false, 4039)
                    return
                }
            }
            ThunderUtil.canTrace(4039)
            val context = CbgApp.getContext()
            val action = BaseLogEvent("develop_performance_log", "RAM日志记录", true)

            val ramTraceSize = GlobalManualCenterConfig.getInstance().embroidDbFileTraceSize.getData()
            val fpsTraceSize = GlobalManualCenterConfig.getInstance().embroidSpFileTraceSize.getData()
            val dpmTraceSize = GlobalManualCenterConfig.getInstance().embroidDpmFileTraceSize.getData()

            // This try covers only submitting the task. Anything thrown while collecting happens
            // later on the pool thread.
            try {
                ThreadPoolManager.getInstance().execute {
                    collectFileInfo(context, action, ramTraceSize, fpsTraceSize, dpmTraceSize)
                }
            } catch (e: Exception) {
                MainThreadErrorCatcher.reportException(e)
            }
        }

        /**
         * Adds every entry in files/mmkv whose name does not contain .crc. A missing directory or
         * a null listing adds nothing.
         */
        private fun collectMmkvFiles(dataDir: String, mmkvList: MutableList<File>) {
            companionThunder?.let {
                val types = arrayOf<Class<*>?>(String::class.java, List::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(dataDir, mmkvList), types, this, it, false, 4038)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(dataDir, mmkvList), types, this, it, false, 4038)
                    return
                }
            }
            ThunderUtil.canTrace(4038)
            val mmkvDir = File("$dataDir/files/mmkv")
            if (mmkvDir.exists()) {
                val files = mmkvDir.listFiles()
                files?.forEach { file ->
                    val fileName = file.name
                    if (!fileName.contains(".crc")) {
                        mmkvList.add(file)
                    }
                }
            }
        }

        /**
         * Adds entries in shared_prefs whose names contain .xml. It is called for both data dirs,
         * so one list can hold files from each.
         */
        private fun collectSharedPrefsFiles(
            dataDir: String, spList: MutableList<File>
        ) {
            companionThunder?.let {
                val types = arrayOf<Class<*>?>(String::class.java, List::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(dataDir, spList), types, this, it, false, 4037)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(dataDir, spList), types, this, it, false, 4037)
                    return
                }
            }
            ThunderUtil.canTrace(4037)
            val sharedPrefsDir = File("$dataDir/shared_prefs")
            if (sharedPrefsDir.exists()) {
                val files = sharedPrefsDir.listFiles()
                files.forEach { file ->
                    val fileName = file.name
                    if (fileName.contains(".xml")) {
                        spList.add(file)
                    }
                }
            }
        }

        /**
         * Totals the bytes of existing files, lists each file at or above the threshold as name
         * and formatted size, and logs the three biggest sizes through a descending sorted map.
         * Missing files are skipped completely.
         */
        private fun logLargestFiles(log: BaseLogEvent, fileList: List<File>, prefix: String, ramTraceSize: Long) {
            companionThunder?.let {
                val types = arrayOf<Class<*>?>(
                    BaseLogEvent::class.java, List::class.java, String::class.java, Long::class.javaPrimitiveType
                )
                if (ThunderUtil.canDrop(arrayOf<Any?>(log, fileList, prefix, ramTraceSize), types, this, it, false, 4035)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(log, fileList, prefix, ramTraceSize), types, this, it, false, 4035)
                    return
                }
            }
            ThunderUtil.canTrace(4035)
            val dbOutOfRangeFileList = StringBuilder() // 存超过指定大小的文件
            val dbFileSizeMaps: Map<Long, String> = HashMap()
            var dbAllFileSize = 0L
            for (file in fileList) {
                if (file.exists()) {
                    dbAllFileSize += file.length()

                    if (file.length() >= ramTraceSize) {
                        dbOutOfRangeFileList.append(file.name).append("  ").append(formatFileSize(file.length(), 1024))
                            .append("  ")
                    }

                    (dbFileSizeMaps as MutableMap<Long, String>)[file.length()] = file.name
                }
            }

            val dbSortMaps = dbFileSizeMaps.toSortedMap(SizeDescComparator())
            val entries = dbSortMaps.entries.iterator()

            log.putString("embroid_${prefix}_size", dbAllFileSize.toString())
            // The out-of-range key is written only when at least one file reached the threshold.
            if (dbOutOfRangeFileList.isNotEmpty()) {
                log.putString("embroid_${prefix}_out_of_file_list", dbOutOfRangeFileList.toString())
            }
            // Each rank is written only if the map still has an entry, so fewer than three
            // distinct sizes leave the later keys unset.
            if (entries.hasNext()) {
                val entry1 = entries.next()
                log.putString(
                    "embroid_${prefix}_max_largest_file", "${entry1.value}  ${
                        formatFileSize(
                            entry1.key,

                            1024
                        )
                    }"
                )
            }
            if (entries.hasNext()) {
                val next = entries.next()
                log.putString(
                    "embroid_${prefix}_second_largest_file",
                    "${next.value}  ${formatFileSize(next.key, 1024)}"
                )
            }
            if (entries.hasNext()) {
                val next = entries.next()
                log.putString(
                    "embroid_${prefix}_third_largest_file",
                    "${next.value}  ${formatFileSize(next.key, 1024)}"
                )
            }
        }
    }
}
