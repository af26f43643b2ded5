/*
 * Forwards download task state changes to a route callback. SUCCESS reports true with the stored
 * file path, ERROR reports false with the task's error, and any other state is ignored.
 */
package unnamed

import android.util.Log
import xrouter.XRouter.RouteCallback
import com.netease.cbgbase.net.download.DownloadState
import download.DownloadManager
import download.FileDownloadTask
import org.json.JSONObject

class DownloadStateListener(private val callback: RouteCallback?, private val filePath: String) :
    DownloadManager.TaskListener {
    /**
     * Called on each task change; only the SUCCESS and ERROR states produce a result.
     */
    override fun onTaskChanged(task: FileDownloadTask) {
        val state = task.state
        if (state == DownloadState.SUCCESS) {
            Log.d("download_file", "DownloadState.SUCCESS")
            callback?.onResult(
                true,
                JSONObject().put("action", "download_success").put("path", filePath)
            )
        } else if (state == DownloadState.ERROR) {
            Log.d("download_file", "DownloadState.ERROR")
            callback?.onResult(
                false,
                JSONObject().put("action", "download_error").put("error", task.error)
            )
        }
    }
}
