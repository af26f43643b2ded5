/*
 * Clears the snapshot folder on request and reports completion through the callback. handle finds
 * the folder with getSnapshotDir, which also creates it, then removes it depth-first with
 * deleteRecursive. During the deletion the shared dispatcher's saveToAlbumPending flag stays true;
 * it is the same flag ShareImageHandler raises while saving to the album. Each method first offers
 * its call to the static thunder hook and returns early when the hook takes it.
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
 * Handler that deletes the snapshot directory and then invokes callback().
 */
class RemoveAllSnapshotHandler(dispatcher: ShareActivityRouterDispatcher) : RouterHandler() {
    private val dispatcher: ShareActivityRouterDispatcher = dispatcher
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
            if (ThunderUtil.canDrop(paramArrayOfObject, paramArrayOfClass, this, thunder, false, 6790)) {
                ThunderUtil.dropVoid(paramArrayOfObject, paramArrayOfClass, this, thunder, false, 6790)
                return
            }
        }
        ThunderUtil.canTrace(6790)
        // With no callback, the handler logs and returns before it touches any files.
        if (callback == null) {
            LogHelper.h("RM_ALL_SNAPSHOT", "callback is null");
            return;
        }
        val snapshotDir = getSnapshotDir(context);
        // If the folder can be neither made nor found, the handler returns here without invoking
        // callback and without changing the flag.
        if (snapshotDir == null) return;
        dispatcher.saveToAlbumPending = true
        try {
            val dir: File = File(snapshotDir)
            if (deleteRecursive(dir)) {
                LogHelper.h("RM_ALL_SNAPSHOT", "Successfully deleted snapshot directory")
            } else {
                LogHelper.k("RM_ALL_SNAPSHOT", "Failed to delete snapshot directory")
            }
        } catch (e: Exception) {
            LogHelper.k("RM_ALL_SNAPSHOT", "Exception while deleting snapshot directory: " + e.message)
        } finally {
            // This block runs whether deletion succeeded, failed or threw, so every call that gets
            // past the folder check resets the flag and invokes callback exactly once, with no
            // arguments.
            dispatcher.saveToAlbumPending = false
            callback.invoke();
        }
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
            if (ThunderUtil.canDrop(paramArrayOfObject, paramArrayOfClass, this, thunder, false, 6792)) return ThunderUtil.drop(
                paramArrayOfObject,
                paramArrayOfClass,
                this,
                thunder,
                false,
                6792
            ) as String?
        }
        ThunderUtil.canTrace(6792)
        // getExternalFilesDir returns null when external storage is unavailable, and the
        // app-internal filesDir is used instead.
        val externalDir = context.getExternalFilesDir(null)
        val baseDir = externalDir ?: context.filesDir
        val cbgSnapShotDir = File(baseDir, "CBGSnapShot")
        // mkdirs returns false when the folder already exists, so exists() is checked too. On a
        // second call, mkdirs gives false and exists gives true, so the path is returned. handle
        // deletes the folder itself, so the next call recreates it.
        val result = if (cbgSnapShotDir.mkdirs() || cbgSnapShotDir.exists()) {
            cbgSnapShotDir.absolutePath
        } else {
            null
        }
        return result
    }

    /**
     * 递归删除文件或目录
     *
     * @param file File
     * @return boolean
     */
    private fun deleteRecursive(file: File): Boolean {
        if (thunder != null) {
            val paramArrayOfObject = arrayOf<Any>(file)
            val paramArrayOfClass = arrayOf<Class<*>>(
                File::class.java
            )
            if (ThunderUtil.canDrop(
                    paramArrayOfObject,
                    paramArrayOfClass,
                    this,
                    thunder,
                    false,
                    6791
                )
            ) return ThunderUtil.drop(
                paramArrayOfObject,
                paramArrayOfClass,
                this,
                thunder,
                false,
                6791
            ) as Boolean
        }
        ThunderUtil.canTrace(6791)
        // A missing file counts as deleted, so clearing a folder that is already gone still
        // reports success.
        if (!file.exists()) {
            return true
        }

        if (file.isDirectory()) {
            val children = file.listFiles()
            // listFiles returns null when the entry cannot be listed. The children are then
            // skipped and the final delete decides the result.
            if (children != null) {
                for (child in children) {
                    // The walk is depth-first. For CBGSnapShot holding a.png and sub/b.png, b.png
                    // goes before sub, and both go before CBGSnapShot. The first failure stops the
                    // walk and leaves the remaining entries in place.
                    if (!deleteRecursive(child)) {
                        return false
                    }
                }
            }
        }

        return file.delete()
    }


    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
