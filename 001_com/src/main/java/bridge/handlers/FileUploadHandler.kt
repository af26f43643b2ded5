/*
 * Uploads an image or a video chosen by the web side. Each sub-router reads token, project and a
 * source from the params, turns the source into an InputStream and hands it to uploadFile.
 * uploadFile picks a file type and starts FileUploader, whose outcome comes back through
 * UploadCallback as the route result. Failures before the upload starts are answered at once with
 * a msg field.
 */
package bridge.handlers

import xrouter.XRouter.RouteCallback
import android.content.Context
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.Base64
import android.webkit.MimeTypeMap
import com.netease.cbgbase.utils.BitmapUtils
import com.netease.cbgbase.utils.JsonBundleUtils
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import org.json.JSONObject
import app.router.Router
import xrouter.RouteRequest
import app.router.BaseRouter
import app.router.GroupRouter
import upload.FileUploader
import upload.SimpleUploadCallback

/**
 * bridge.handlers -> 文件上传，"filepicker"
 */
object FileUploadHandler : GroupRouter("filepicker") {

    init {
        addHandler(object : BaseRouter("upload_image") {
            override fun handleRequest(request: RouteRequest, callback: RouteCallback?) {
                try {
                    val token = request.params.optString("token")
                    val project = request.params.optString("project")
                    JsonBundleUtils.removeNullsInObject(request.params)
                    val imagePath = request.params.optString("image_path")
                    val imageData = request.params.optString("image_data")
                    // image_path wins when both image_path and image_data are present; image_data
                    // is only read when the path is empty.
                    if (!TextUtils.isEmpty(imagePath)) {
                        val limitSize = request.params.optLong("limit_size")
                        // optLong gives 0 when limit_size is absent, so only a positive limit
                        // compresses. Compressed and Base64 uploads pass no type and end up as
                        // other, while the raw file keeps its MIME-derived type.
                        if (limitSize > 0) {
                            val bitmap = BitmapUtils.compressBitmap(imagePath, 0f, 0f, limitSize)
                            uploadFile(request.context, project, token, BitmapUtils.Bitmap2InputStream(bitmap), callback)
                        } else {
                            uploadFile(request.context, project, token, FileInputStream(File(imagePath)), callback, getImageType(imagePath))
                        }
                    } else if (!TextUtils.isEmpty(imageData)) {
                        //只支持不裁剪的情况
                        val imageBytes = Base64.decode(imageData, Base64.DEFAULT)
                        val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                        uploadFile(request.context, project, token, BitmapUtils.Bitmap2InputStream(bitmap), callback)
                    } else {
                        // When neither source is present, the request fails with msg 参数错误 and
                        // nothing is uploaded.
                        callback?.onResult(false, JSONObject().put("msg", "参数错误"))
                    }

                } catch (e: Exception) {
                    // Catches errors such as a missing file from FileInputStream and reports msg
                    // 异常.
                    e.printStackTrace()
                    callback?.onResult(false, JSONObject().put("msg", "异常"))
                }
            }
        })

        addHandler(object : BaseRouter("upload_video") {
            override fun handleRequest(request: RouteRequest, callback: RouteCallback?) {
                try {
                    val token = request.params.optString("token")
                    val project = request.params.optString("project")
                    JsonBundleUtils.removeNullsInObject(request.params)
                    val videoPath = request.params.optString("video_path")
                    if (!TextUtils.isEmpty(videoPath)) {
                        // getImageType here turns a .mp4 path into video/mp4 unchanged, since only
                        // the image/ prefix is stripped.
                        uploadFile(request.context, project, token, FileInputStream(File(videoPath)), callback, getImageType(videoPath))
                    } else {
                        callback?.onResult(false, JSONObject().put("msg", "参数错误"))
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                    callback?.onResult(false, JSONObject().put("msg", "异常"))
                }
            }
        })
    }

    /**
     * Maps the file extension to a MIME type and strips image/: photo.png gives image/png and then
     * png, while an unknown or missing extension gives null.
     */
    fun getImageType(filePath: String?): String? {
        val extension = MimeTypeMap.getFileExtensionFromUrl(filePath)
        val mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        return mimeTypeFromExtension?.replace("image/", "")
    }

    fun uploadFile(
        context: Context,
        project: String,
        token: String,
        inputStream: InputStream,
        callback: RouteCallback?,
        fileType: String? = null
    ) {
        var type = fileType
        // TextUtils.isEmpty covers both null and empty, so the type sent on is never blank.
        if (TextUtils.isEmpty(type)) {
            type = "other"
        }
        // inputStream.available() is passed as the length, meaning the number of bytes readable
        // without blocking at this moment.
        FileUploader(project)
            .upload(context, token, inputStream, inputStream.available(), UploadCallback(callback, type))
    }

    /**
     * Runs the parent's handling first, then forwards the upload outcome to the route callback:
     * errors carry status_code and err_msg, and success carries file_url and file_type.
     */
    private class UploadCallback(private val callback: RouteCallback?, private val fileType: String?) : SimpleUploadCallback() {
        override fun onError(statusCode: Int, errMsg: String) {
            super.onError(statusCode, errMsg)
            callback?.onResult(false, JSONObject().put("status_code", statusCode).put("err_msg", errMsg))
        }

        override fun onSuccess(statusCode: Int, fileUrl: String) {
            super.onSuccess(statusCode, fileUrl)
            callback?.onResult(true, JSONObject().put("file_url", fileUrl).put("file_type", fileType))
        }

    }

}
