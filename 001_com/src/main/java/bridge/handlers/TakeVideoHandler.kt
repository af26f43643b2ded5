/*
 * Handles the take_video route. After camera and read-storage checks, it records a video into a
 * file chosen by the caller or generated in the app's external DCIM folder, passing optional size
 * and duration limits to the recorder. The reply is deferred: a wrapper callback is stored in
 * ActivityResultHandler.pendingCallback before the capture activity starts, and it answers with
 * the video path only if the file exists afterwards.
 */
package bridge.handlers

import android.Manifest
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import xrouter.RouteRequest as ApiRequest
import xrouter.XRouter.RouteCallback as ResultCallback
import com.netease.cbgbase.utils.DateUtils
import com.netease.cbgbase.utils.MediaIntentUtils
import com.netease.cbgbase.utils.PermissionHelper
import xrouter.XRouter
import org.json.JSONObject
import app.router.BaseRouter
import java.io.File

/**
 * 录制视频路由
 * /system/take_video
 */
class TakeVideoHandler : BaseRouter("take_video") {
    override fun handleRequest(request: ApiRequest, callback: ResultCallback?) {
        // Each missing permission is requested and answered with false at once, camera before
        // storage, so the caller must retry after granting.
        if (!PermissionHelper.isPermissionGranted(request.context(), Manifest.permission.CAMERA)) {
            PermissionHelper.requestSingle(request.context() as android.app.Activity, Manifest.permission.CAMERA, 0)
            callback?.onResult(false, null)
            return
        }
        if (!PermissionHelper.isReadStorageGranted(request.context())) {
            PermissionHelper.requestReadStorage(request.context() as android.app.Activity, 0)
            callback?.onResult(false, null)
            return
        }

        var videoPath = request.params().optString("video_path")
        // optInt gives 0 when a limit is missing or not a number, and a value of 0 or less means
        // that limit is not sent.
        val limitSize = request.params().optInt("limit_size")
        val limitDuration = request.params().optInt("limit_duration")

        if (TextUtils.isEmpty(videoPath)) {
            val sdf = DateUtils.formatDate(System.currentTimeMillis(), "yyyy_MM_dd_HH_mm_ss")
            val fileName = "$sdf.mp4"
            videoPath = File(request.context().getExternalFilesDir(Environment.DIRECTORY_DCIM), fileName).absolutePath
        }

        // Stored before capture starts, so the holder already has the wrapper when the result
        // arrives.
        ActivityResultHandler.pendingCallback =
            VideoResultCallback(videoPath, callback)


        val extras = Bundle()
        if (limitDuration > 0) {
            // Per MediaStore, the duration limit is in seconds and the size limit in bytes;
            // quality 1 asks for high quality.
            extras.putInt(MediaStore.EXTRA_DURATION_LIMIT, limitDuration)
        }
        if (limitSize > 0) {
            extras.putLong(MediaStore.EXTRA_SIZE_LIMIT, limitSize.toLong())
        }
        extras.putInt(MediaStore.EXTRA_VIDEO_QUALITY, 1)

        MediaIntentUtils.captureVideoToFile(request.context() as android.app.Activity, XRouter.REQUEST_CODE_CONSTANTS.requestStartActivity(), videoPath, extras)
    }

    /**
     * 内部类：处理录像结果回调
     */
    private class VideoResultCallback(
        private val videoPath: String,
        private val callback: ResultCallback?
    ) : ResultCallback {
        override fun onResult(success: Boolean, data: JSONObject?) {
            // Success needs both a successful result and an existing file at videoPath; the reply
            // is then {"video_path": videoPath}.
            if (success && File(videoPath).exists()) {
                val jsonData = JSONObject()
                jsonData.put("video_path", videoPath)
                callback?.onResult(true, jsonData)
            } else {
                callback?.onResult(false, null)
            }
        }
    }
}
