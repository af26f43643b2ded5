/*
 * Handles a failed-snapshot route by deleting the file named by passObj's "filePath" and its
 * ".tmp" sibling, then invoking the callback with no arguments. The dispatcher's
 * saveToAlbumPending flag is set while the deletions run and cleared before the callback fires.
 * Without a callback, nothing is deleted and the call is only logged.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import com.facebook.react.bridge.Callback
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.common.LogHelper
import org.json.JSONObject
import java.io.File

class MakeSnapshotFailHandler(val dispatcher: ShareActivityRouterDispatcher) : RouterHandler() {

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
            ), this, thunder, false, 6956)) {
            // The body below is skipped once the replacement has run.
            ThunderUtil.dropVoid(arrayOf<Any?>(context, url, passObj, callback, errorCallback), arrayOf<Class<*>>(
                Context::class.java,
                String::class.java,
                JSONObject::class.java,
                Callback::class.java,
                Callback::class.java
            ), this, thunder, false, 6956)
            return
        }
        ThunderUtil.canTrace(6956);
        // Deletion depends on having a callback, so a call without one leaves both files on disk.
        if (callback != null) {
            val filePath = passObj.optString("filePath")
            val file = File(filePath)
            // The temporary companion is the same path plus ".tmp", so "/a/b.png" pairs with
            // "/a/b.png.tmp".
            val tmpFile = File("${filePath}.tmp")
            // The flag stays true only across the two deletions, and it is reset before the
            // callback so the caller sees it cleared.
            dispatcher.saveToAlbumPending = true
            if (file.exists()) {
                file.delete()
            }
            if (tmpFile.exists()) {
                tmpFile.delete()
            }
            dispatcher.saveToAlbumPending = false
            callback.invoke()
        } else {
            LogHelper.h("MAKE_SNAPSHOT_FAIL", "callback is null")
        }
    }

    /**
     * Checked on each entry to handle. While it is null, the normal body runs.
     */
    companion object {
        @JvmField
        var thunder: Thunder? = null
    }

}
