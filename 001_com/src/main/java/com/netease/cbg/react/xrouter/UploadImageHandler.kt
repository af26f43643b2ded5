/*
 * Uploads a list of base64-encoded images one at a time and returns each image paired with its
 * uploaded URL. handle() checks the input and starts at index 0. Each UploadImageCallback success
 * appends a [base64, fileUrl] pair to a shared WritableArray and calls uploadImages for the next
 * index. The React callback fires once the array holds one pair per input image. The first failure
 * reports false and ends the chain.
 */
package com.netease.cbg.react.xrouter

import android.content.Context
import android.util.Base64
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.WritableArray
import com.netease.cbgbase.common.LogHelper
import org.json.JSONArray
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.io.InputStream
import upload.FileUploader
import upload.UploadCallback

class UploadImageHandler : RouterHandler() {

    /**
     * A single uploader serves every image of every request this handler gets.
     */
    private val uploader = FileUploader("cbg")

    private fun decodeBase64Stream(base64: String?): InputStream {
        // The whole image is decoded into memory. For a ByteArrayInputStream, available() then
        // equals the full byte count, which is used as the upload size.
        val bytes = Base64.decode(base64, Base64.DEFAULT)
        return ByteArrayInputStream(bytes)
    }

    override fun handle(context: Context, url: String, passObj: JSONObject, callback: Callback?,
                        errorCallback: Callback?) {
        // Expects passObj.data to hold imgArr, an array of base64 strings, and a non-empty
        // uploadToken.
        val data = passObj.optJSONObject("data")
        val imgArr = data?.optJSONArray("imgArr")
        var uploadToken = data?.optString("uploadToken")
        // An absent or empty array or token replies false, and nothing is uploaded.
        if (imgArr == null || imgArr.length() == 0 || uploadToken.isNullOrEmpty()) {
            callback?.invoke(false)
            return
        }
        val imgArr64: WritableArray = Arguments.createArray()
        // The `!!` cannot throw, because the check above returned on a null or empty token.
        uploadImages(context, uploadToken!!, imgArr, 0, imgArr64, callback)
    }

    private fun uploadImages(context: Context, uploadToken: String, imgArr: JSONArray, index: Int,
                             imageArrays: WritableArray, callback: Callback?) {
        val idx = index
        val base64 = imgArr.optString(idx)
        val inputStream = decodeBase64Stream(base64)
        // The callback carries the token, index and shared array so that it can start the next
        // upload itself.
        uploader.upload(context, uploadToken, inputStream, inputStream.available(), UploadImageCallback(imageArrays, imgArr, callback, this@UploadImageHandler,
                context, uploadToken, idx, base64))
    }

    /**
     * Holds all the state one step of the sequential upload chain needs, including the handler, so
     * it can call back into uploadImages.
     */
    class UploadImageCallback(
            private val resultArray: WritableArray, private val imageArray: JSONArray,
            private val callback: Callback?,
            private val handler: UploadImageHandler,
            private val context: Context, private val uploadToken: String, private val index: Int,
            private val imageData: String) : UploadCallback() {

        override fun onFailure(statusCode: Int, errMsg: String?) {
            super.onFailure(statusCode, errMsg)
            LogHelper.h("UploadImageHandler", "onFailure:statusCode-" + statusCode + ",errMsg-" + errMsg)
            // The middle argument is null, so the React side gets (false, null, errMsg). Pairs
            // already collected are not returned, and no further images are uploaded.
            callback?.invoke(false, null, errMsg)
        }

        override fun onSuccess(statusCode: Int, fileUrl: String) {
            super.onSuccess(statusCode, fileUrl)
            LogHelper.h("UploadImageHandler", "onSuccess:$fileUrl")
            val item = Arguments.createArray()
            item.pushString(imageData)
            item.pushString(fileUrl)
            resultArray.pushArray(item)
            // Example: with 3 images, the first success leaves size 1 ≠ 3, so index 1 is uploaded.
            // The third success makes size 3, and callback(true, resultArray) fires once.
            if (resultArray.size() == imageArray.length()) {
                callback?.invoke(true, resultArray)
            } else {
                // upload the next image
                handler.uploadImages(context, uploadToken, imageArray, index + 1, resultArray, callback)
            }
        }
    }
}
