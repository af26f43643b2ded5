/*
 * Returns a screenshot to the page as Base64. The image path comes from an extra in the hosting
 * Activity's intent. On a background thread the image is loaded with a 960 size limit, compressed
 * toward 100 KB and encoded. The reply is then confirmed on the UI thread. Without a path, the
 * handler sends a parameter error instead.
 */
package com.netease.epay.sdk.base.hybrid.handle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;

import com.netease.epay.sdk.base.hybrid.JsCallback;
import com.netease.epay.sdk.base.hybrid.common.BaseMsg;
import com.netease.epay.sdk.base.hybrid.common.FinanceHandler;
import com.netease.epay.sdk.base.hybrid.common.FinanceRep;
import com.netease.epay.sdk.base.hybrid.msg.SetClipboardMsg;
import com.netease.epay.sdk.base.image.EpayBitmapUtil;
import com.netease.epay.sdk.base.util.BackgroundDispatcher;
import com.netease.epay.sdk.base.util.ExceptionUtil;
import com.netease.epay.sdk.base.util.UIDispatcher;

import org.json.JSONException;
import org.json.JSONObject;

public class GetScreenshotHandler extends FinanceHandler<BaseMsg> {

    /**
     * Size target passed to compressImage2, in KB.
     */
    private static final int LIMIT_KB = 100;
    private static final int LIMIT_SIZE = 960;
    /**
     * Reset on each request; the background task copies it into filePath, so a later request that
     * clears the field does not change a running job.
     */
    private String picFilePath;

    @Override
    protected BaseMsg buildMsgFromJson(JSONObject paramsObj) {
        // handleRequest never reads this message; only the intent extra supplies the path.
        return new SetClipboardMsg(paramsObj);
    }

    @Override
    protected void handleRequest(WebView webView, Context context, BaseMsg msg, final JsCallback jsCallback) {
        // A code 0 reply whose result the background task fills in later.
        final FinanceRep financeRep = createRep(0, null);
        picFilePath = null;
        // Only an Activity context has an intent; any other context leaves the path null and leads
        // to the error reply.
        if (context != null && context instanceof Activity) {
            Intent intent = ((Activity) context).getIntent();
            if (intent != null) {
                picFilePath = intent.getStringExtra("epay_screenshot_file_path");
            }
        }
        if (picFilePath != null) {
            // 压缩至100KB
            final String filePath = picFilePath;
            BackgroundDispatcher.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap mBitmap = EpayBitmapUtil.getimage(filePath, LIMIT_SIZE, LIMIT_SIZE);
                    Bitmap newBM = EpayBitmapUtil.compressImage2(mBitmap, LIMIT_KB);
                    String imageBase64 = EpayBitmapUtil.convertIconToString2(newBM);

                    JSONObject resultObj = new JSONObject();

                    try {
                        resultObj.put("imageBase64", imageBase64);
                    } catch (JSONException e) {
                        ExceptionUtil.handleException(e, "EP0116");
                    }
                    financeRep.result = resultObj;
                    // 切换回主线程
                    UIDispatcher.runOnUiThread(null, new Runnable() {
                        @Override
                        public void run() {
                            jsCallback.confirm(financeRep);
                        }
                    });
                }
            });

        } else {
            replyParamErr(jsCallback, "param_invalidate", "picFilePath is null");
        }
    }
}
