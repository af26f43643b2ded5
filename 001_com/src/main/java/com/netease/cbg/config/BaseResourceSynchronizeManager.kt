package com.netease.cbg.config

import android.os.Looper
import app.ext.runIfFalse
import app.ext.runIfTrue
import com.netease.cbg.common.EventTracker
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.FileUtils
import com.netease.cbgbase.utils.ThreadUtils
import dranera.MainThreadErrorCatcher
import org.json.JSONObject
import java.io.File

open class BaseResourceSynchronizeManager(val applyPath: String) {
    open val logTag = "BaseResourceSynchronizeManager"
    private val md5File = File("$applyPath/md5.json")
    protected var md5Json = JSONObject()

    // Bumps the version and writes the md5 file; posted to the main thread
    private val saveRunnable = Runnable {
        LogHelper.h(logTag, "saveMd5")
        // The -1 set during repair becomes 0 on the first posted save.
        md5Json.put("version", md5Json.optInt("version") + 1)
        saveMd5File()
    }

    init {
        initMd5File()
    }

    private fun initMd5File() {
        md5File.exists().runIfTrue {
            try {
                val jsonString = FileUtils.readFileString(md5File)
                LogHelper.h(logTag, "md5 file str == $jsonString")
                md5Json = JSONObject(jsonString)
            } catch (e: Exception) {
                MainThreadErrorCatcher.reportException(e)
            }
        }
        // Missing or incomplete file: fill in the required sections and save it
        (md5Json.has("global") && md5Json.has("products")).runIfFalse {
            md5Json.has("global").runIfFalse {
                md5Json.put("global", JSONObject())
            }
            md5Json.has("products").runIfFalse {
                md5Json.put("products", JSONObject())
            }
            md5Json.put("version", -1)
            postSaveMd5(0L)
        }
    }

    private fun postSaveMd5(delay: Long) {
        // Removing the pending runnable first means only the latest request fires, after its own
        // delay.
        ThreadUtils.getMainHandler().removeCallbacks(saveRunnable)
        ThreadUtils.getMainHandler().postDelayed(saveRunnable, delay)
    }

    fun getFullPath(filePath: String): String {
        return "$applyPath${File.separatorChar}$filePath"
    }

    fun toFileUrl(filePath: String): String {
        return "file://$filePath"
    }

    fun toFileUrlInDir(fileDirPath: String, filePath: String): String {
        return "file://$fileDirPath${File.separatorChar}$filePath"
    }

    // Runs the task once when the main thread becomes idle
    fun addIdleTask(task: () -> Unit) {
        Looper.getMainLooper().queue.addIdleHandler {
            task()
            // Returning false drops the idle handler after its first run.
            false
        }
    }

    fun saveMd5File() {
        // If the write fails, the in-memory JSON is kept, and only a log line and a tracking event
        // record the failure.
        FileUtils.overwriteString(md5File, md5Json.toString()).runIfFalse {
            LogHelper.h(logTag, "save md5 file failed")
            EventTracker.getInstance()
                .trackStaticFileError("BaseResourceSynchronizeManager save md5 file faild")
        }
    }
}
