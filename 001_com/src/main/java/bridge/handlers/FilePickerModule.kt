/*
 * Registers an "upload_file" handler in the "filepicker" router group. The handler reads a target
 * url and a local file path from the request parameters, wraps the file in a multipart form body
 * and enqueues a POST on the default HttpClient. UploadRequest then converts the asynchronous
 * outcome into a success flag plus a JSON object for the route callback.
 */
package bridge.handlers

import android.util.Log
import app.router.GroupRouter
import app.router.BaseRouter
import xrouter.RouteRequest as RouterRequest
import xrouter.XRouter.RouteCallback as ResponseCallback
import com.netease.cbgbase.net.HttpClient
import com.netease.cbgbase.net.request.HttpRequest
import java.io.File
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject

object FilePickerModule : GroupRouter("filepicker") {


    init {
        addHandler(object : BaseRouter("upload_file") {
            override fun handleRequest(request: RouterRequest, callback: ResponseCallback?) {
                handleRequest2(request, callback)
            }
        })
    }


    fun handleRequest2(request: RouterRequest, callback: ResponseCallback?) {
        // The url must be present because getString throws when it is absent, whereas filePath
        // falls back to an empty string.
        val url = request.params.getString("url")
        val filePath = request.params.optString("filePath")
        val headers = request.params.optJSONObject("headers")
        Log.d("upload_file", "handRequest" + url)
        try {
            uploadFile(url, File(filePath), callback)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Throws(IOException::class)
    fun uploadFile(url: String, file: File, callback: ResponseCallback?) {

        // The file goes in a single form field named "file", with the file's own name as the
        // filename.
        val requestBody: RequestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart(
                "file", file.name,
                RequestBody.create(
                    "multipart/form-data".toMediaTypeOrNull(), file
                )
            ).build()
        val request = UploadRequest(callback, url, url)
        request.post(requestBody)
        // The request is sent asynchronously, and the callback is answered later from onException
        // or onResponse.
        HttpClient.getDefault().enqueue(request)
    }

    class UploadRequest(val callback: ResponseCallback?, url: String, url2: String) :
        HttpRequest(url2) {

        /**
         * Any failure reports false; the JSON carries http_code only when the failure is a bad
         * HTTP status.
         */
        override fun onException(e: Throwable?) {
            super.onException(e)
            val obj = JSONObject()
            if (e is HttpRequest.BadHttpCodeException) {
                obj.put("http_code", e.httpCode)
            }
            callback?.onResult(false, obj)
        }

        /**
         * Success reports the body under "response", and a non-success outcome reports an empty
         * string there. Any exception while handling the response reports false with the status
         * code instead.
         */
        override fun onResponse(response: Response) {
            try {
                super.onResponse(response)
                if (isSuccess()) {
                    callback?.onResult(isSuccess(), JSONObject().put("response", responseString));
                } else {
                    callback?.onResult(isSuccess(), JSONObject().put("response", ""));
                }
            } catch (e: Exception) {
                callback?.onResult(false, JSONObject().put("http_code", response.code));
            }
        }
    }
}
