/*
 * Uploads a bitmap in two network steps. The first step posts to "filepicker_token", and
 * TokenRequest handles the reply. With a token it turns the bitmap into a stream, compressed or
 * not, and passes it to FileUploader. TokenUploadCallback then relays the upload result, so the
 * caller's UploadCallback hears from whichever step ends the chain.
 */
package com.netease.cbg.util

import android.content.Context
import android.graphics.Bitmap
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbgbase.utils.BitmapStreams
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.BaseHttpCallback
import org.json.JSONObject
import upload.ApiCallback
import upload.FileUploader
import java.io.InputStream

object ImageUploader {

    fun uploadImage(context: Context, bitmap: Bitmap, compress: Boolean, callBack: UploadCallback) {
        val networkClient = GlobalManualCenterConfig.getInstance().networkClient
        // Sends no parameters; the bitmap and flags ride along inside the callback object until
        // the token comes back.
        networkClient.post("filepicker_token", HashMap<String, String>(), TokenRequest(context,
                compress,
                bitmap, callBack))
    }

    class TokenRequest(private val context: Context,
                       private val compress: Boolean,
                       private val bitmap: Bitmap,
                       private val callBack: UploadCallback) : BaseHttpCallback(context, false) {
        override fun onSuccess(result: JSONObject) {
            val token = result.optString("token")
            // A missing or empty token reports failure without trying the upload.
            if (!token.isNullOrEmpty()) {
                val fileStream: InputStream =
                        if (compress) BitmapStreams.toCompressedStream(bitmap) else BitmapStreams.toStream(bitmap)
                val uploader = FileUploader("cbg")
                // The length passed is whatever available() reports on the fresh stream.
                uploader.upload(context, token, fileStream, fileStream.available(),
                        TokenUploadCallback(callBack))
            } else {
                callBack.onFailure()
            }
        }

        override fun onError(errorInfo: ApiResponse) {
            // The base class handles the error first, then the caller is told about the failure.
            super.onError(errorInfo)
            callBack.onFailure()
        }

        class TokenUploadCallback(private val callBack: UploadCallback) : ApiCallback() {
            override fun onUploadSuccess(code: Int, fileUrl: String) {
                // The super calls run before relaying, so ApiCallback's own handling always comes
                // first.
                super.onUploadSuccess(code, fileUrl)
                callBack.onSuccess(fileUrl)
            }

            override fun onUploadFailure(code: Int, url: String?) {
                super.onUploadFailure(code, url)
                callBack.onFailure()
            }
        }
    }

    /**
     * onSuccess receives the uploaded file's URL; onFailure carries no detail about which step
     * failed.
     */
    interface UploadCallback {
        fun onSuccess(fileUrl: String)
        fun onFailure()
    }

}
