/*
 * upload asks the server for an upload token, calling suggest.py when the default product is xyq
 * and query.py otherwise. When the request succeeds, uploadWithToken decodes the picked image into
 * a bitmap, turns it into a stream and sends it with FileUploader under "cbg". The host must be
 * both a Context, used for the requests and toasts, and an UploadListener that receives the result
 * through onFileUploaded; the intersection type enforces this at compile time. Only upload errors
 * reach the user, as a toast; the other failures stop without a message.
 */
package com.netease.xyqcbg.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.netease.cbg.common.ProductContext;
import com.netease.cbgbase.utils.BitmapUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.upload.UploadListener;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;

import upload.FileUploader;
import upload.SimpleUploadCallback;

/** Uploads an image that a web page picked (with an upload token of the product) and tells the page the result. */
public class ImageUploadHelper {
    public static <T extends Context & UploadListener> void upload(final T host, final String imagePath) {
        ProductContext.getDefaultFactory().getNetworkClient().request(ProductContext.getDefaultFactory().isXyq()
                ? "suggest.py?act=get_upload_image_token" : "query.py?act=get_upload_image_token",
                new HashMap(), new BaseHttpCallback(host, true) {
                    @Override
                    protected void onSuccess(JSONObject response) {
                        uploadWithToken(host, imagePath, response.optString("token"));
                    }
                });
    }

    private static <T extends Context & UploadListener> void uploadWithToken(final T host, String imagePath, String token) {
        // With no token or no path there is nothing to send, so the upload stops and the user sees
        // no message.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(imagePath)) {
            return;
        }
        try {
            Bitmap bitmap = BitmapUtils.getImageBitmapByPath(imagePath);
            // A path that cannot be decoded into a bitmap also stops the upload here.
            if (bitmap == null) {
                return;
            }
            InputStream stream = BitmapUtils.Bitmap2InputStream(bitmap);
            // The stream's available() count is passed to the uploader as the upload size.
            new FileUploader("cbg").upload(host, token, stream, stream.available(), new SimpleUploadCallback() {
                @Override
                public void onError(int code, String message) {
                    super.onError(code, message);
                    // The uploader's error message is shown as a toast over the host.
                    ToastUtils.showToastText(host, message);
                }

                @Override
                public void onSuccess(int code, String result) throws org.json.JSONException {
                    super.onSuccess(code, result);
                    // The result string from the uploader is passed to the host as it came.
                    host.onFileUploaded(result);
                }
            });
        } catch (Exception e) {
            // Any exception while decoding, streaming or starting the upload is only printed; the
            // host is not told.
            e.printStackTrace();
        }
    }
}
