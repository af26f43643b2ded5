/*
 * Deletes one snapshot file, chosen by name, from a "CBGSnapShot" directory under the app's
 * external files directory, or under the internal files directory when external storage is
 * unavailable. Its ".tmp" sibling is deleted too, and then the callback is invoked. The name is
 * resolved through canonical paths and must land strictly inside that directory. If the directory
 * can't be resolved or the name points outside it, the call returns silently and neither callback
 * is invoked. The dispatcher's saveToAlbumPending flag is raised around the deletions in the same
 * way as in MakeSnapshotFailHandler.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import com.facebook.react.bridge.Callback
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.common.LogHelper
import org.json.JSONObject
import java.io.File

class RemoveSnapshotFileHandler(val dispatcher: ShareActivityRouterDispatcher) : RouterHandler() {

    /**
     * Returns the absolute path of the snapshot directory, creating it when needed, or null when
     * it neither exists nor can be made.
     */
    private fun resolveSnapshotDir(context: Context): String? {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(context), arrayOf<Class<*>>(Context::class.java), this, thunder, false, 7139)) {
            return ThunderUtil.drop(arrayOf<Any?>(context), arrayOf<Class<*>>(Context::class.java), this, thunder, false, 7139) as String?
        }
        ThunderUtil.canTrace(7139);
        // getExternalFilesDir returns null when shared storage isn't available, which triggers the
        // fallback to internal storage.
        val filesRoot = context.getExternalFilesDir(null) ?: context.getFilesDir()
        val rootFile = File(filesRoot, "CBGSnapShot")
        // mkdirs returns false when the directory already exists, so exists() covers the normal
        // repeat case.
        if (rootFile.mkdirs() || rootFile.exists()) {
            return rootFile.absolutePath
        }
        return null
    }

    override fun handle(
        context: Context,
        url: String,
        passObj: JSONObject,
        callback: Callback?,
        errorCallback: Callback?,
    ) {
        // hotfix hook: an installed patch may replace this method
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(context, url, passObj, callback, errorCallback), arrayOf<Class<*>>(
                Context::class.java,
                String::class.java,
                JSONObject::class.java,
                Callback::class.java,
                Callback::class.java
            ), this, thunder, false, 7138)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(context, url, passObj, callback, errorCallback), arrayOf<Class<*>>(
                Context::class.java,
                String::class.java,
                JSONObject::class.java,
                Callback::class.java,
                Callback::class.java
            ), this, thunder, false, 7138)
            return
        }
        ThunderUtil.canTrace(7138);
        if (callback != null) {
            val fileName = passObj.optString("fileName") ?: return
            val fileDir = resolveSnapshotDir(context) ?: return
            // A rejected name ends the call without invoking callback or errorCallback, so the
            // caller gets no reply.
            if (!isInsideDir(fileDir, fileName)) {
                return
            }
            val filePath = File(fileDir, fileName).absolutePath
            val tmpPath = "${filePath}.tmp"
            // The flag is true only while the two files are deleted, and it is cleared before the
            // callback.
            dispatcher.saveToAlbumPending = true
            val file = File(filePath)
            if (file.exists()) {
                file.delete()
            }
            val tmpFile = File(tmpPath)
            if (tmpFile.exists()) {
                tmpFile.delete()
            }
            dispatcher.saveToAlbumPending = false
            callback.invoke()
        } else {
            LogHelper.h("RM_SNAPSHOT_FILE", "callback is null")
        }
    }

    /**
     * For dir "/x/CBGSnapShot", the name "a.png" resolves to "/x/CBGSnapShot/a.png" and passes,
     * while "../a.png" resolves to "/x/a.png" and fails. The appended separator also rejects
     * sibling paths such as "/x/CBGSnapShotOld/a" and a name that resolves to the directory
     * itself.
     */
    private fun isInsideDir(dir: String, name: String): Boolean {
        val base = File(dir).canonicalFile
        val target = File(base, name).canonicalFile
        return target.path.startsWith(base.path + File.separator)
    }

    /**
     * Checked at the entry of handle and resolveSnapshotDir.
     */
    companion object {
        @JvmField
        var thunder: Thunder? = null
    }

}
