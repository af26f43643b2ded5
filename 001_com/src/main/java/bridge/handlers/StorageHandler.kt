/*
 * Exposes storage routes that read and write string entries in KeyValueCache by key and report the
 * cache and files directory paths. Each route answers immediately through the optional callback,
 * always with success true.
 */
package bridge.handlers

import app.router.BaseRouter
import app.router.GroupRouter
import app.garralin.KeyValueCache
import com.netease.cbgbase.utils.StorageUtils
import xrouter.RouteRequest as BridgeRequest
import xrouter.XRouter.RouteCallback
import org.json.JSONObject

object StorageHandler : GroupRouter("storage", "xrouter") {
    init {
        addHandler(object : BaseRouter("read_cache") {
            override fun handleRequest(request: BridgeRequest, callback: RouteCallback?) {
                val key = request.params.optString("key")
                val data = KeyValueCache.get(key)
                // If KeyValueCache returns null, JSONObject.put drops "data" and the reply is an
                // empty object.
                callback?.complete(true, JSONObject().put("data", data))
            }
        })
        addHandler(object : BaseRouter("set_cache") {
            override fun handleRequest(request: BridgeRequest, callback: RouteCallback?) {
                val key = request.params.optString("key")
                // optString converts non-string data, such as numbers, into strings before it is
                // stored.
                val data = request.params.optString("data")
                KeyValueCache.put(key, data)
                callback?.complete(true, null)
            }
        })

        addHandler(object : BaseRouter("get_cache_dir") {
            override fun handleRequest(request: BridgeRequest, callback: RouteCallback?) {
                callback?.complete(
                    true, JSONObject().put(
                        "path",
                        request.context.externalCacheDir?.absoluteFile
                    )
                )
            }
        })
        addHandler(object : BaseRouter("get_files_dir") {
            override fun handleRequest(request: BridgeRequest, callback: RouteCallback?) {
                var filesDir: String? = null
                // When storage_path is true, the "files" file from StorageUtils is used. Otherwise
                // the app's external files dir is used, which can be null and then drops "path"
                // from the reply.
                if (request.params.optBoolean("storage_path")) {
                    filesDir = StorageUtils.getStorageFile("files").absolutePath
                } else {
                    filesDir = request.context.getExternalFilesDir(null)?.absolutePath
                }
                callback?.complete(true, JSONObject().put("path", filesDir))
            }
        })
    }
}
