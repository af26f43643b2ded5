/*
 * Serves the "/system" route group: the init block registers one handler per sub-route, and each
 * handler reads its arguments from request.params() and answers through the callback with a
 * success flag and an optional JSONObject. Handlers that need runtime permissions check them
 * first. When a permission is missing, they ask for it and answer false at once, so the caller has
 * to repeat the request. Picker and camera handlers do not answer directly; they park the
 * callback, or a wrapper around it, in ActivityResultHandler.pendingCallback and then start
 * another activity. The shared params map is filled by addBaseParams and read back by get_params.
 */
package bridge.handlers

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import android.util.Base64
import xrouter.RouteRequest as ApiRequest
import xrouter.XRouter.RouteCallback as ResultCallback
import com.netease.cbgbase.utils.AlbumUtils
import com.netease.cbgbase.utils.AppUtils
import com.netease.cbgbase.utils.DateUtils
import com.netease.cbgbase.utils.MediaIntentUtils
import com.netease.cbgbase.utils.PermissionHelper
import com.netease.cbgbase.utils.StorageUtils
import xrouter.XRouter
import org.json.JSONObject
import app.router.BaseRouter
import app.router.GroupRouter
import java.io.File
import java.io.FileOutputStream
import java.util.Collections
import java.util.HashMap
import java.util.UUID

/**
 * 系统 API 路由
 * 包含：APP 信息、系统信息、跳转、剪贴板、相册/相机、文件选择、参数等
 */
object SystemApiHandler : GroupRouter("/system") {

    /**
     * Key/value store read by get_params and written by addBaseParams, wrapped in a synchronized
     * map because writers and request handlers may run on different threads.
     */
    val params: MutableMap<String, Any?> = Collections.synchronizedMap(HashMap<String, Any?>())

    /**
     * Every handler here is created once, when the object is first accessed, and is shared by all
     * later requests to the group.
     */
    init {
        // /system/take_video（独立类）
        addHandler(TakeVideoHandler())

        // /system/check_app_install
        addHandler(object : BaseRouter("check_app_install") {
            // The answer is carried in the success flag itself, with no data object.
            override fun handleRequest(request: ApiRequest, callback: ResultCallback?) {
                val packageName = request.params().optString("package_name")
                callback?.onResult(isPackageInstalled(request.context(), packageName), null)
            }
        })

        // /system/start_app
        addHandler(object : BaseRouter("start_app") {
            override fun handleRequest(request: ApiRequest, callback: ResultCallback?) {
                val packageName = request.params().optString("package_name")
                val scheme = request.params().optString("scheme")

                // A non-empty package_name takes priority and scheme is then ignored; scheme is
                // opened as a URI through openUrl only when package_name is absent or empty.
                // Either way, the launch result becomes the success flag.
                if (!TextUtils.isEmpty(packageName)) {
                    callback?.onResult(launchApp(request.context(), packageName), null)
                } else {
                    callback?.onResult(openUrl(request.context(), scheme), null)
                }
            }
        })

        // /system/set_clipboard
        addHandler(object : BaseRouter("set_clipboard") {
            override fun handleRequest(request: ApiRequest, callback: ResultCallback?) {
                val data = request.params().optString("data")
                // The clip label is an empty string, and the reply is always true because nothing
                // from the copy is checked.
                MediaIntentUtils.copyToClipboard(request.context(), "", data)
                callback?.onResult(true, null)
            }
        })

        // /system/read_clipboard
        addHandler(object : BaseRouter("read_clipboard") {
            override fun handleRequest(request: ApiRequest, callback: ResultCallback?) {
                val jsonData = JSONObject()
                // Reply shape is {"data": clipboard text}, and success is always true.
                jsonData.put("data", MediaIntentUtils.getClipboardText(request.context()))
                callback?.onResult(true, jsonData)
            }
        })

        // /system/save_to_album
        addHandler(object : BaseRouter("save_to_album") {
            override fun handleRequest(request: ApiRequest, callback: ResultCallback?) {
                // Permission gate: the system request is started but not awaited, so this call
                // answers false immediately and must be repeated after the user grants access. The
                // request context has to be an Activity for the cast.
                if (!PermissionHelper.isWriteStorageGranted(request.context())) {
                    PermissionHelper.requestWriteStorage(request.context() as Activity, 0)
                    callback?.onResult(false, null)
                    return
                }

                try {
                    // getString throws when file_name or data is missing, and Base64.decode throws
                    // on malformed input; both land in the catch below and produce false.
                    val fileName = request.params().getString("file_name")
                    val dataString = request.params().getString("data")
                    val bitmapBytes = Base64.decode(dataString, Base64.DEFAULT)
                    val bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.size)

                    // Makes sure the parent directory of the storage location for file_name exists
                    // before saving.
                    val file = StorageUtils.getStorageFile(fileName)
                    if (!file.parentFile.exists()) {
                        file.parentFile.mkdirs()
                    }
                    // The album entry is named file_name plus ".jpg", e.g. "poster" becomes
                    // "poster.jpg".
                    AlbumUtils.saveImageToAlbum(request.context(), bitmap, "$fileName.jpg")
                    callback?.onResult(true, null)
                } catch (e: Exception) {
                    e.printStackTrace()
                    callback?.onResult(false, null)
                }
            }
        })

        // /system/video_to_album
        addHandler(object : BaseRouter("video_to_album") {
            override fun handleRequest(request: ApiRequest, callback: ResultCallback?) {
                // Same permission gate as save_to_album: request write storage and answer false at
                // once.
                if (!PermissionHelper.isWriteStorageGranted(request.context())) {
                    PermissionHelper.requestWriteStorage(request.context() as Activity, 0)
                    callback?.onResult(false, null)
                    return
                }

                try {
                    // Nothing is copied: the existing file at file_path is only announced to the
                    // media scanner, so success means the broadcast was sent. A missing file_path
                    // throws and answers false.
                    val filePath = request.params().getString("file_path")
                    scanMediaFile(request.context(), filePath)
                    callback?.onResult(true, null)
                } catch (e: Exception) {
                    e.printStackTrace()
                    callback?.onResult(false, null)
                }
            }
        })

        // /system/image_save_to_file
        addHandler(object : BaseRouter("image_save_to_file") {
            override fun handleRequest(request: ApiRequest, callback: ResultCallback?) {
                if (!PermissionHelper.isWriteStorageGranted(request.context())) {
                    PermissionHelper.requestWriteStorage(request.context() as Activity, 0)
                    callback?.onResult(false, null)
                    return
                }

                try {
                    val fileName = request.params().getString("file_name")
                    val dataString = request.params().getString("data")
                    val bitmapBytes = Base64.decode(dataString, Base64.DEFAULT)
                    val bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.size)
                    // saveBitmapToFile returns an empty string on any failure, including a name
                    // that resolves outside the storage root, so an empty path becomes a false
                    // reply. Otherwise the reply is {"image_path": absolute path}.
                    val path = saveBitmapToFile(request.context(), bitmap, "$fileName.jpg")
                    if (TextUtils.isEmpty(path)) {
                        callback?.onResult(false, null)
                        return
                    }
                    val resultData = JSONObject()
                    resultData.put("image_path", path)
                    callback?.onResult(true, resultData)
                } catch (e: Exception) {
                    e.printStackTrace()
                    callback?.onResult(false, null)
                }
            }
        })

        // /system/pick_image
        addHandler(object : BaseRouter("pick_image") {
            override fun handleRequest(request: ApiRequest, callback: ResultCallback?) {
                if (!PermissionHelper.isReadStorageGranted(request.context())) {
                    PermissionHelper.requestReadStorage(request.context() as Activity, 0)
                    callback?.onResult(false, null)
                    return
                }
                // No answer is sent here: the callback is handed to
                // ActivityResultHandler.pendingCallback and the image picker is started with the
                // pick-location request code, so the reply depends on the activity result being
                // routed back through that holder.
                ActivityResultHandler.pendingCallback = callback
                MediaIntentUtils.pickImage(request.context() as Activity, XRouter.REQUEST_CODE_CONSTANTS.requestPickLocation())
            }
        })

        // /system/pick_video
        addHandler(object : BaseRouter("pick_video") {
            override fun handleRequest(request: ApiRequest, callback: ResultCallback?) {
                if (!PermissionHelper.isReadStorageGranted(request.context())) {
                    PermissionHelper.requestReadStorage(request.context() as Activity, 0)
                    callback?.onResult(false, null)
                    return
                }
                // Same deferred reply as pick_image, with the video picker and its own request
                // code.
                ActivityResultHandler.pendingCallback = callback
                openVideoPicker(request.context() as Activity, XRouter.REQUEST_CODE_CONSTANTS.requestPickVideo())
            }
        })

        // /system/take_camera
        addHandler(object : BaseRouter("take_camera") {
            override fun handleRequest(request: ApiRequest, callback: ResultCallback?) {
                // Camera is checked before storage, so a caller lacking both is first asked only
                // for the camera and must retry to be asked for storage.
                if (!PermissionHelper.isPermissionGranted(request.context(), Manifest.permission.CAMERA)) {
                    PermissionHelper.requestSingle(request.context() as Activity, Manifest.permission.CAMERA, 0)
                    callback?.onResult(false, null)
                    return
                }
                if (!PermissionHelper.isReadStorageGranted(request.context())) {
                    PermissionHelper.requestReadStorage(request.context() as Activity, 0)
                    callback?.onResult(false, null)
                    return
                }

                // An empty or missing image_path falls back to a file in the app's external
                // Pictures directory, named from the current time with the pattern
                // yyyy_MM_dd_HH_mm_ss plus ".jpg".
                var imagePath = request.params().optString("image_path")
                if (TextUtils.isEmpty(imagePath)) {
                    val sdf = DateUtils.formatDate(System.currentTimeMillis(), "yyyy_MM_dd_HH_mm_ss")
                    val fileName = "$sdf.jpg"
                    imagePath = File(request.context().getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName).absolutePath
                }

                // The caller's callback is wrapped so the eventual result is checked against
                // imagePath before being passed on; the capture intent writes to that same path.
                ActivityResultHandler.pendingCallback = ImageResultCallback(imagePath, callback)
                MediaIntentUtils.captureImageToFile(request.context() as Activity, XRouter.REQUEST_CODE_CONSTANTS.requestStartActivity(), imagePath)
            }
        })

        // /system/get_params
        addHandler(object : BaseRouter("get_params") {
            override fun handleRequest(request: ApiRequest, callback: ResultCallback?) {
                val result = JSONObject()
                // keys is required, since getString throws if it is absent. It is a
                // comma-separated list split without trimming: "app_version,os_name" looks up two
                // keys, while "app_version, os_name" looks up " os_name" and misses it.
                val paramsReq = request.params().getString("keys")
                val keys = paramsReq.split(",")
                for (key in keys) {
                    // Keys not present in params are left out of the result rather than set to
                    // null.
                    if (params.containsKey(key)) {
                        result.put(key, params[key])
                    }
                }
                val jsonData = JSONObject()
                // Reply shape is {"result": {key: value, ...}}, with success true even when no key
                // matched.
                jsonData.put("result", result)
                callback?.onResult(true, jsonData)
            }
        })

        // /system/open_file_manager
        addHandler(object : BaseRouter("open_file_manager") {
            override fun handleRequest(request: ApiRequest, callback: ResultCallback?) {
                if (!PermissionHelper.isReadStorageGranted(request.context())) {
                    PermissionHelper.requestReadStorage(request.context() as Activity, 0)
                    callback?.onResult(false, null)
                    return
                }
                ActivityResultHandler.pendingCallback = callback
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.setType("*/*")
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                (request.context() as Activity).startActivityForResult(intent, XRouter.REQUEST_CODE_CONSTANTS.requestPickFile())
            }
        })

        // /system/random_uuid
        addHandler(object : BaseRouter("random_uuid") {
            override fun handleRequest(request: ApiRequest, callback: ResultCallback?) {
                // A random (version 4) UUID string, returned as {"result": uuid}.
                val uuid = UUID.randomUUID().toString()
                val result = JSONObject()
                result.put("result", uuid)
                callback?.onResult(true, result)
            }
        })
    }

    /**
     * Opens any URI with ACTION_VIEW. FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity
     * context. Any exception, such as no activity able to handle the URI, yields false instead of
     * propagating.
     */
    fun openUrl(context: Context, url: String): Boolean {
        return try {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Writes the device and app description that get_params reads. extraParams are put after the
     * fixed keys, so an extra entry with the same key wins; for example, an extra "client_type"
     * replaces "android". The version code is stored as a string, and keys not overwritten here
     * keep their earlier values.
     */
    fun addBaseParams(context: Context, extraParams: HashMap<String, String>) {
        params["client_type"] = "android"
        params["app_version"] = AppUtils.getVersionNameCompat(context)
        params["app_version_code"] = AppUtils.getVersionCode(context).toString()
        params["device_name"] = AppUtils.getDeviceModelCompat()
        params["os_name"] = AppUtils.getProductName()
        params["os_version"] = AppUtils.getOsVersion()
        params["os_version_code"] = AppUtils.getSdkVersion()
        params["package_name"] = context.packageName
        params["app_type"] = "cbg"

        params.putAll(extraParams)
    }

    /**
     * Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE for the file URI and returns true as soon as the
     * broadcast is sent, without knowing whether the scan succeeded.
     */
    fun scanMediaFile(context: Context, filePath: String?): Boolean {
        val file = File(filePath)
        val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        scanIntent.data = Uri.fromFile(file)
        context.sendBroadcast(scanIntent)
        return true
    }

    fun openVideoPicker(activity: Activity, requestCode: Int) {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "video/*"
        intent.action = Intent.ACTION_GET_CONTENT
        activity.startActivityForResult(Intent.createChooser(intent, "选择视频"), requestCode)
    }

    /**
     * Writes bmp as a JPEG at quality 100 under the storage root and returns the absolute path, or
     * an empty string on any failure.
     */
    fun saveBitmapToFile(context: Context, bmp: Bitmap, fileName: String): String {
        val storageDir = StorageUtils.getStorageRoot()
        return try {
            val folder = File(storageDir)
            if (!folder.exists()) {
                folder.mkdirs()
            }
            val file = File("$storageDir/$fileName")
            // Containment check: the canonical file path must start with the canonical root plus a
            // trailing separator. With root /sd/root, "a.jpg" resolves to /sd/root/a.jpg and
            // passes, while "../a.jpg" resolves to /sd/a.jpg and throws. The added separator stops
            // /sd/rootx/a.jpg from matching /sd/root.
            val base = File("$storageDir/").canonicalFile
            val basePath = if (base.path.endsWith(File.separator)) base.path else base.path + File.separator
            if (!file.canonicalPath.startsWith(basePath)) {
                throw IllegalArgumentException("file name outside storage root: $fileName")
            }
            // use closes the stream even if compress throws; the exception still reaches the catch
            // and yields an empty string.
            FileOutputStream(file).use { fos ->
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
            }
            file.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Checks installation first, so a missing package returns false without fetching a launch
     * intent; any failure while starting the launch intent also yields false.
     */
    fun launchApp(context: Context, packageName: String): Boolean {
        if (!isPackageInstalled(context, packageName)) {
            return false
        }
        return try {
            val intent = context.packageManager.getLaunchIntentForPackage(packageName)
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package; only that exception is
     * caught and mapped to false.
     */
    private fun isPackageInstalled(context: Context, packName: String): Boolean {
        return try {
            context.packageManager.getPackageInfo(packName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * 内部类：处理拍照结果回调
     */
    private class ImageResultCallback(
        private val imagePath: String,
        private val callback: ResultCallback?
    ) : ResultCallback {
        /**
         * Reports success only when the camera result says so and a file actually exists at
         * imagePath; the incoming data is dropped and replaced by {"image_path": imagePath}.
         */
        override fun onResult(success: Boolean, data: JSONObject?) {
            if (success && File(imagePath).exists()) {
                val jsonData = JSONObject()
                jsonData.put("image_path", imagePath)
                callback?.onResult(true, jsonData)
            } else {
                callback?.onResult(false, null)
            }
        }
    }
}
