/*
 * Handles the "download_file" route. It reads a URL-encoded url and a target filePath, creates the
 * target directory, and configures the shared DownloadManager with an HTTP fetcher. It then
 * registers a listener that reports the outcome through the route callback and submits the task.
 * Errors thrown during this setup are reported here. The download result arrives later through
 * DownloadStateListener.
 */
package unnamed

import android.util.Log
import xrouter.RouteRequest as AccountRouter
import xrouter.XRouter.RouteCallback
import download.DownloadManager
import download.FileDownloadTask
import org.json.JSONObject
import app.router.BaseRouter
import java.io.File
import java.net.URLDecoder

class DownloadFileHandler : BaseRouter("download_file") {


    override fun handleRequest(request: AccountRouter, callback: RouteCallback?) {

        try {
            // getString throws when "url" is absent, so a missing url ends in the catch block as
            // download_error.
            val url = URLDecoder.decode(request.params.getString("url"))
            val filepath = request.params.optString("filePath")

// 确保目标文件的父目录存在
            val parentDir = File(filepath).parentFile
            if (!parentDir.exists()) {
                parentDir.mkdirs()
            }

            val config = DownloadManager.Config(request.context)
            config.setFetcher(HttpFileFetcher())
            DownloadManager.getInstance().setConfig(config)
            DownloadManager.getInstance().addTaskListener(DownloadStateListener(callback, filepath))
            DownloadManager.getInstance().submit(FileDownloadTask.create(filepath, url))

            Log.d("download_file", "handRequest:$url, filepath:$filepath")
        } catch (e: Exception){
            callback?.onResult(false,
                JSONObject().put("action", "download_error")
                    .put("error", e.message))
            e.printStackTrace()
        }

    }

}
