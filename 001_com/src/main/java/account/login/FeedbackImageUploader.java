/*
 * Uploads a feedback image chosen by the user and passes the upload result to a web page. A caller
 * first uses pickImage, which either asks for read-storage permission or opens the system picker.
 * Once the caller has a file path, it calls startFeedbackUpload, which asks the server for an
 * upload token. When the token arrives, the image is decoded and streamed to FileUploader, and the
 * result goes to the page's cbgUploadFileCallback JavaScript function through the shared webView.
 * Every step runs in asynchronous callbacks, so failures surface as toasts or printed exceptions,
 * not as return values.
 */
package account.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.BitmapUtils;
import com.netease.cbgbase.utils.PermissionHelper;
import com.netease.cbgbase.utils.PrivacyEventLogger;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.web.BaseWebView;
import com.netease.xyqcbg.net.BaseHttpCallback;

import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import upload.SimpleUploadCallback;
import upload.FileUploader;

public class FeedbackImageUploader {
    /**
     * Static and shared by every instance. While it is null, each method skips ThunderUtil.canDrop
     * and runs its own body.
     */
    public static Thunder thunder;
    /**
     * Page that receives upload results. When it is null, notifyUploadResult drops the result
     * without any other effect.
     */
    private BaseWebView webView;

    public FeedbackImageUploader(BaseWebView baseWebView) {
        this.webView = baseWebView;
    }

    /**
     * Runs after a successful upload and hands the server's result string to the page by loading a
     * javascript: URL.
     */
    private void notifyUploadResult(Context context, String result) {
        if (thunder != null) {
            Class[] clsArr = {Context.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, result}, clsArr, this, thunder, false, 25419)) {
                ThunderUtil.dropVoid(new Object[]{context, result}, clsArr, this, thunder, false, 25419);
                return;
            }
        }
        ThunderUtil.canTrace(25419);
        if (this.webView != null) {
            // escape so the result stays inside the quoted JavaScript string
            String escaped = result == null ? null : result.replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r")
                    .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
            // A null result is concatenated as the text null, so the page receives the string
            // 'null'.
            this.webView.loadUrl("javascript:cbgUploadFileCallback('" + escaped + "')");
        }
    }

    /**
     * Only starts the token request and returns at once. The token arrives later in onSuccess, so
     * the body's own return value is always null and carries no token.
     */
    private String fetchUploadToken(final Context context, final String imagePath) {
        if (thunder != null) {
            Class[] clsArr = {Context.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, imagePath}, clsArr, this, thunder, false, 25417)) {
                return (String) ThunderUtil.drop(new Object[]{context, imagePath}, clsArr, this, thunder, false, 25417);
            }
        }
        ThunderUtil.canTrace(25417);
        // The endpoint depends on the product: when isXyq is true the suggest.py path is used, and
        // any other product uses the query.py path. The request sends an empty parameter map.
        ProductContext.getDefaultFactory().getNetworkClient().request(ProductContext.getDefaultFactory().isXyq() ? "suggest.py?act=get_upload_image_token" : "query.py?act=get_upload_image_token", new HashMap(), new BaseHttpCallback(context, false) {
            public static Thunder thunder;

            @Override
            protected void onErrorWithoutIntercepted(JSONObject response) {
                if (thunder != null) {
                    Class[] clsArr = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{response}, clsArr, this, thunder, false, 25718)) {
                        ThunderUtil.dropVoid(new Object[]{response}, clsArr, this, thunder, false, 25718);
                        return;
                    }
                }
                ThunderUtil.canTrace(25718);
                // A failed token request ends the flow here with a toast, and no upload is
                // attempted.
                ToastUtils.showToastText(context, "获取Token失败,请稍后再试！");
            }

            @Override
            protected void onSuccess(JSONObject response) {
                if (thunder != null) {
                    Class[] clsArr = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{response}, clsArr, this, thunder, false, 25717)) {
                        ThunderUtil.dropVoid(new Object[]{response}, clsArr, this, thunder, false, 25717);
                        return;
                    }
                }
                ThunderUtil.canTrace(25717);
                // optString yields an empty string when the reply has no token field, and
                // uploadFeedbackImage then does nothing.
                FeedbackImageUploader.this.uploadFeedbackImage(context, imagePath, response.optString("token"));
            }
        });
        return null;
    }

    /**
     * Decodes the image at imagePath and uploads it with the token. An empty token, an empty path,
     * or a file that does not decode to a bitmap ends the call with no message.
     */
    private void uploadFeedbackImage(final Context context, String imagePath, String token) {
        if (thunder != null) {
            Class[] clsArr = {Context.class, String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, imagePath, token}, clsArr, this, thunder, false, 25418)) {
                ThunderUtil.dropVoid(new Object[]{context, imagePath, token}, clsArr, this, thunder, false, 25418);
                return;
            }
        }
        ThunderUtil.canTrace(25418);
        if (!TextUtils.isEmpty(token)) {
            if (!TextUtils.isEmpty(imagePath)) {
                FileUploader uploadClient = new FileUploader("cbg");
                try {
                    Bitmap decodeFile = BitmapUtils.getImageBitmapByPath(imagePath);
                    if (decodeFile != null) {
                        InputStream inputStream = BitmapUtils.Bitmap2InputStream(decodeFile);
                        // The stream's available() count is passed as the upload length. Results
                        // come back on the callback below, not here.
                        uploadClient.upload(context, token, inputStream, inputStream.available(), new SimpleUploadCallback() {
                            public static Thunder thunder;

                            @Override
                            public void onError(int code, String message) {
                                if (thunder != null) {
                                    Class[] clsArr = {Integer.TYPE, String.class};
                                    if (ThunderUtil.canDrop(new Object[]{new Integer(code), message}, clsArr, this, thunder, false, 25576)) {
                                        ThunderUtil.dropVoid(new Object[]{new Integer(code), message}, clsArr, this, thunder, false, 25576);
                                        return;
                                    }
                                }
                                ThunderUtil.canTrace(25576);
                                super.onError(code, message);
                                // Any message containing "token" gets a fixed timeout toast. Any
                                // other message is shown with the retry suffix appended, so
                                // "network error" becomes "network error,请稍后再试！".
                                if (message.contains("token")) {
                                    ToastUtils.showToastText(context, "提交反馈超时,请稍后再试！");
                                } else {
                                    ToastUtils.showToastText(context, message + ",请稍后再试！");
                                }
                                // After either toast, the raw message is logged under
                                // feedback_image_upload_error.
                                EventTracker.getInstance().trackException("feedback_image_upload_error", message);
                            }

                            @Override
                            public void onSuccess(int code, String result) throws JSONException {
                                if (thunder != null) {
                                    Class[] clsArr = {Integer.TYPE, String.class};
                                    if (ThunderUtil.canDrop(new Object[]{new Integer(code), result}, clsArr, this, thunder, false, 25575)) {
                                        ThunderUtil.dropVoid(new Object[]{new Integer(code), result}, clsArr, this, thunder, false, 25575);
                                        return;
                                    }
                                }
                                ThunderUtil.canTrace(25575);
                                super.onSuccess(code, result);
                                // Only a successful upload reaches the page; the error path never
                                // calls notifyUploadResult.
                                FeedbackImageUploader.this.notifyUploadResult(context, result);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Exceptions from decoding, converting or starting the upload are printed and
                    // swallowed, so the page gets no callback for them.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Without read-storage permission, this only requests it with request code 1 and does not open
     * the picker. The picker opens only when openImagePicker is called later.
     */
    public void pickImage(Activity activity) {
        if (thunder != null) {
            Class[] clsArr = {Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, clsArr, this, thunder, false, 25415)) {
                ThunderUtil.dropVoid(new Object[]{activity}, clsArr, this, thunder, false, 25415);
                return;
            }
        }
        ThunderUtil.canTrace(25415);
        if (!PermissionHelper.isReadStorageGranted(activity)) {
            PermissionHelper.requestReadStorage(activity, 1);
        } else {
            openImagePicker(activity);
        }
    }

    /**
     * Launches the system content picker, limited to openable images, with request code 100. The
     * chosen image comes back through the activity's onActivityResult, not through this class.
     */
    public void openImagePicker(Activity activity) {
        if (thunder != null) {
            Class[] clsArr = {Activity.class};
            if (ThunderUtil.canDrop(new Object[]{activity}, clsArr, this, thunder, false, 25414)) {
                ThunderUtil.dropVoid(new Object[]{activity}, clsArr, this, thunder, false, 25414);
                return;
            }
        }
        ThunderUtil.canTrace(25414);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.GET_CONTENT");
        intent.setType("image/*");
        intent.addCategory("android.intent.category.OPENABLE");
        activity.startActivityForResult(intent, 100);
        // Records a photos access event each time the picker is launched.
        PrivacyEventLogger.logEvent("photos", null);
    }

    /**
     * Starts the upload. imagePath should point to a decodable image file, and all later work
     * happens asynchronously after fetchUploadToken returns.
     */
    public void startFeedbackUpload(Activity activity, String imagePath) {
        if (thunder != null) {
            Class[] clsArr = {Activity.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{activity, imagePath}, clsArr, this, thunder, false, 25416)) {
                ThunderUtil.dropVoid(new Object[]{activity, imagePath}, clsArr, this, thunder, false, 25416);
                return;
            }
        }
        ThunderUtil.canTrace(25416);
        fetchUploadToken(activity, imagePath);
    }
}
