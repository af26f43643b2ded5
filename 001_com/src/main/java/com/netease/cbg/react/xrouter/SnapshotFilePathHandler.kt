/*
 * Resolves a path inside the snapshot folder for a requested file name and returns it through the
 * callback. handle builds the path under the folder from getSnapshotDir and uses isInsideDir to
 * reject names that resolve outside it. When the file is absent, handle creates a .tmp file beside
 * it before reporting the path. Each failure is reported by invoking the callback with no
 * arguments.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import com.facebook.react.bridge.Callback
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.common.LogHelper
import java.io.File
import org.json.JSONObject

/**
 * Handler that returns the path of a file in the snapshot directory.
 *
 * passObj = {
 * fileName:"snapshot.png"
 * }
 * @param callback
 *
 * (path:string), or no argument when the path cannot be prepared
 */
class SnapshotFilePathHandler : RouterHandler() {
    override fun handle(
        context: Context,
        url: String,
        passObj: JSONObject,
        callback: Callback?,
        callback1: Callback?
    ) {
        if (thunder != null) {
            val paramArrayOfObject = arrayOf<Any?>(context, url, passObj, callback, callback1)
            val paramArrayOfClass = arrayOf<Class<*>>(
                Context::class.java,
                String::class.java,
                JSONObject::class.java,
                Callback::class.java,
                Callback::class.java
            )
            if (ThunderUtil.canDrop(paramArrayOfObject, paramArrayOfClass, this, thunder, false, 7016)) {
                ThunderUtil.dropVoid(paramArrayOfObject, paramArrayOfClass, this, thunder, false, 7016)
                return
            }
        }
        ThunderUtil.canTrace(7016)
        if (callback == null) {
            LogHelper.h("GET_SNAP_SHOT_FILEPATH", "callback is null");
            return;
        }
        // A missing fileName gives an empty string, which resolves to the folder itself and passes
        // the containment check.
        val fileName = passObj.optString("fileName")
        val snapshotDir = getSnapshotDir(context);
        if (snapshotDir == null) {
            callback.invoke()
            return
        }
        val tempFile: File = File(snapshotDir, fileName)
        // Rejects names such as ../x.png, whose canonical path leaves the folder.
        if (!isInsideDir(File(snapshotDir), tempFile)) {
            callback.invoke()
            return
        }
        val filePath = tempFile.absolutePath
        // The reported path is the one without the .tmp suffix. Only the .tmp file is created
        // here.
        if (!tempFile.exists()) {
            // 创建临时文件
            val tempFile = File("$filePath.tmp")
            try {
                tempFile.createNewFile()
            } catch (e: Exception) {
                e.printStackTrace()
                callback.invoke()
                return
            }
        }

        callback.invoke(filePath)
    }

    /**
     * 获取快照存储目录
     *
     * @return 目录路径，无法创建时为 null
     */
    private fun getSnapshotDir(context: Context): String? {
        if (thunder != null) {
            val paramArrayOfObject = arrayOf<Any>(context)
            val paramArrayOfClass = arrayOf<Class<*>>(
                Context::class.java
            )
            if (ThunderUtil.canDrop(paramArrayOfObject, paramArrayOfClass, this, thunder, false, 7017)) return ThunderUtil.drop(
                paramArrayOfObject,
                paramArrayOfClass,
                this,
                thunder,
                false,
                7017
            ) as String?
        }
        ThunderUtil.canTrace(7017)
        // Uses internal filesDir when external storage is unavailable. mkdirs returns false for a
        // folder that already exists, which is why exists is also checked.
        val externalDir = context.getExternalFilesDir(null)
        val baseDir = externalDir ?: context.filesDir
        val cbgSnapShotDir = File(baseDir, "CBGSnapShot")
        val result = if (cbgSnapShotDir.mkdirs() || cbgSnapShotDir.exists()) {
            cbgSnapShotDir.absolutePath
        } else {
            null
        }
        return result
    }

    private fun isInsideDir(dir: File, file: File): Boolean {
        return try {
            // Canonical paths resolve .. segments and symbolic links, so both sides are compared
            // in resolved form.
            val basePath = dir.canonicalPath
            val targetPath = file.canonicalPath
            // The separator suffix stops a sibling such as CBGSnapShotOld from matching the prefix
            // CBGSnapShot. Any I/O error while resolving counts as outside.
            targetPath == basePath || targetPath.startsWith(basePath + File.separator)
        } catch (e: Exception) {
            false
        }
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
