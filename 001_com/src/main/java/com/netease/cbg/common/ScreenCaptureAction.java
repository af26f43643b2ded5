/*
 * Saves an image to the gallery at a web page's request, taking it from a source chosen by the
 * event url's query parameters. The source is a long capture of the current web view or of a
 * capture_url, a downloaded src url, or base64 image_data. Every route ends in saveInBackground,
 * which hands saveBitmapAndCallback to CoroutinesUtil.runOnIO. That method writes the file, posts
 * the result to the main thread for an optional ResultCallback2, and reports action, callback and
 * result to the page when both event.callBack and cbg_callback are present. During long captures a
 * LoadingDialog stays up until the save reports back, and in the web-view case a snapshot
 * ImageView also covers the view until then.
 */
package com.netease.cbg.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import tracking.ClickEvent;

import com.netease.cbg.inneraction.InnerAction;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.CoroutinesUtil;
import com.netease.cbg.util.EquipViewUtils;
import com.netease.cbg.util.ScreenShotUtilKt;
import com.netease.cbg.widget.LoadingDialog;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.web.BaseWebView;
import com.netease.xyqcbg.model.ActionEvent;

import org.json.JSONObject;

public class ScreenCaptureAction extends InnerAction {
    /**
     * Shared by every method in this class. When set, each method asks ThunderUtil.canDrop whether
     * to hand its arguments to dropVoid instead of running its own body.
     */
    public static Thunder thunder58;

    ScreenCaptureAction(String action, int type) {
        super(action, type);
    }

    /**
     * Package-level entry point to the private saveInBackground for callers outside this class.
     */
    static void saveInBackgroundStatic(ScreenCaptureAction self, Bitmap bitmap, ActionEvent event, Context context, String cbgCallback, ResultCallback2<Boolean> callback) {
        self.saveInBackground(bitmap, event, context, cbgCallback, callback);
    }

    /**
     * Final step of the web-view long capture: it closes the dialog and removes the covering
     * snapshot. The parent is checked again because the snapshot was only added when the parent
     * was a FrameLayout. The save result is ignored, so the cover goes away whether or not saving
     * succeeded.
     */
    private static void dismissAndRemoveView(LoadingDialog dialog, ViewParent finalParent, ImageView imageView, Boolean result) {
        Thunder thunder = thunder58;
        if (thunder != null) {
            Class[] clsArr = {LoadingDialog.class, ViewParent.class, ImageView.class, Boolean.class};
            // As a static method it passes null as the instance and true as the flag, where the
            // instance methods pass this and false.
            if (ThunderUtil.canDrop(new Object[]{dialog, finalParent, imageView, result}, clsArr, (Object) null, thunder, true, 16612)) {
                ThunderUtil.dropVoid(new Object[]{dialog, finalParent, imageView, result}, clsArr, (Object) null, thunder58, true, 16612);
                return;
            }
        }
        ThunderUtil.canTrace(16612);
        dialog.dismiss();
        if (finalParent instanceof FrameLayout) {
            ((FrameLayout) finalParent).removeView(imageView);
        }
    }

    /**
     * Handles the web-view capture. On success, the dialog and the cover stay up until saving
     * reports back through dismissAndRemoveView. On failure, both are cleared at once and a
     * failure toast is shown.
     */
    private void onLongPicCaptured(ActionEvent event, Context context, String cbgCallback, LoadingDialog dialog, ViewParent finalParent, ImageView imageView, boolean ok, Bitmap bitmap) {
        Thunder thunder = thunder58;
        if (thunder != null) {
            Class[] clsArr = {ActionEvent.class, Context.class, String.class, LoadingDialog.class, ViewParent.class, ImageView.class, Boolean.TYPE, Bitmap.class};
            // ok is boxed so it fits the Object[] argument array; its class entry is Boolean.TYPE
            // to keep the primitive signature.
            if (ThunderUtil.canDrop(new Object[]{event, context, cbgCallback, dialog, finalParent, imageView, new Boolean(ok), bitmap}, clsArr, this, thunder, false, 16611)) {
                ThunderUtil.dropVoid(new Object[]{event, context, cbgCallback, dialog, finalParent, imageView, new Boolean(ok), bitmap}, clsArr, this, thunder58, false, 16611);
                return;
            }
        }
        ThunderUtil.canTrace(16611);
        if (ok) {
            // This lambda runs on the main thread, because saveBitmapAndCallback posts
            // notifyResult to the main handler, and dismissing views there is required.
            saveBitmap(bitmap, event, context, cbgCallback, result -> dismissAndRemoveView(dialog, finalParent, imageView, result));
        } else {
            dialog.dismiss();
            if (finalParent instanceof FrameLayout) {
                ((FrameLayout) finalParent).removeView(imageView);
            }
            ToastUtils.showToastText(context, "保存失败");
        }
    }

    /**
     * Handles the capture_url case, where no cover view was added, so only the dialog needs
     * dismissing once saving reports back.
     */
    private void onCaptureCompleted(ActionEvent event, Context context, String cbgCallback, LoadingDialog dialog, boolean ok, Bitmap bitmap) {
        Thunder thunder = thunder58;
        if (thunder != null) {
            Class[] clsArr = {ActionEvent.class, Context.class, String.class, LoadingDialog.class, Boolean.TYPE, Bitmap.class};
            if (ThunderUtil.canDrop(new Object[]{event, context, cbgCallback, dialog, new Boolean(ok), bitmap}, clsArr, this, thunder, false, 16610)) {
                ThunderUtil.dropVoid(new Object[]{event, context, cbgCallback, dialog, new Boolean(ok), bitmap}, clsArr, this, thunder58, false, 16610);
                return;
            }
        }
        ThunderUtil.canTrace(16610);
        if (ok) {
            saveBitmap(bitmap, event, context, cbgCallback, new ResultCallback2<Boolean>() {
                public static Thunder thunder;

                @Override
                public void onResult(Boolean result) {
                    Thunder thunder2 = thunder;
                    if (thunder2 != null) {
                        Class[] clsArr = {Boolean.class};
                        if (ThunderUtil.canDrop(new Object[]{result}, clsArr, this, thunder2, false, 16245)) {
                            ThunderUtil.dropVoid(new Object[]{result}, clsArr, this, thunder, false, 16245);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(16245);
                    dialog.dismiss();
                }
            });
        } else {
            dialog.dismiss();
            ToastUtils.showToastText(context, "保存失败");
        }
    }

    /**
     * A null callback is allowed; decodeBase64Image passes null.
     */
    private static void notifyResult(ResultCallback2<Boolean> callback, boolean result) {
        Thunder thunder = thunder58;
        if (thunder != null) {
            Class[] clsArr = {ResultCallback2.class, Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{callback, new Boolean(result)}, clsArr, (Object) null, thunder, true, 16609)) {
                ThunderUtil.dropVoid(new Object[]{callback, new Boolean(result)}, clsArr, (Object) null, thunder58, true, 16609);
                return;
            }
        }
        ThunderUtil.canTrace(16609);
        if (callback != null) {
            callback.onResult(Boolean.valueOf(result));
        }
    }

    /**
     * Runs on the worker started by saveInBackground. The file name is "QRCode_" plus the
     * millisecond clock, for example QRCode_123456.png.
     */
    private void saveBitmapAndCallback(Context context, Bitmap bitmap, ActionEvent event, String cbgCallback, ResultCallback2<Boolean> callback) {
        Thunder thunder = thunder58;
        if (thunder != null) {
            Class[] clsArr = {Context.class, Bitmap.class, ActionEvent.class, String.class, ResultCallback2.class};
            if (ThunderUtil.canDrop(new Object[]{context, bitmap, event, cbgCallback, callback}, clsArr, this, thunder, false, 16608)) {
                ThunderUtil.dropVoid(new Object[]{context, bitmap, event, cbgCallback, callback}, clsArr, this, thunder58, false, 16608);
                return;
            }
        }
        ThunderUtil.canTrace(16608);
        boolean ok = InnerActionManager.saveBitmapToGallery(context, bitmap, "QRCode_" + System.currentTimeMillis() + ".png");
        // The local callback is posted to the main handler, while the page callback below is
        // called directly on this worker thread.
        ThreadUtils.getMainHandler().post(() -> notifyResult(callback, ok));
        // A page reply needs both an event callback and a non-empty cbg_callback name; otherwise
        // only the local callback learns the result. The SCREENSHOT_SAVED click is tracked only
        // after a reply has been sent.
        if (event.callBack != null && !TextUtils.isEmpty(cbgCallback)) {
            JSONObject retData = new JSONObject();
            try {
                // action is the field inherited from InnerAction, so the page can tell which
                // action answered.
                retData.put("action", this.action);
                retData.put("callback", event.callBack);
                retData.put("result", ok);
                event.callBack.onCallback(cbgCallback, retData);
                EventTracker.getInstance().track(ClickEvent.SCREENSHOT_SAVED);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void saveInBackground(Bitmap bitmap, ActionEvent event, Context context, String cbgCallback, ResultCallback2<Boolean> callback) {
        Thunder thunder = thunder58;
        if (thunder != null) {
            Class[] clsArr = {Bitmap.class, ActionEvent.class, Context.class, String.class, ResultCallback2.class};
            if (ThunderUtil.canDrop(new Object[]{bitmap, event, context, cbgCallback, callback}, clsArr, this, thunder, false, 16607)) {
                ThunderUtil.dropVoid(new Object[]{bitmap, event, context, cbgCallback, callback}, clsArr, this, thunder58, false, 16607);
                return;
            }
        }
        ThunderUtil.canTrace(16607);
        // All save routes pass through here, so the file write is handed to CoroutinesUtil.runOnIO
        // rather than running inside the caller.
        CoroutinesUtil.INSTANCE.runOnIO(() -> saveBitmapAndCallback(context, bitmap, event, cbgCallback, callback));
    }

    private void decodeBase64Image(String src, Context context, ActionEvent event, String cbgCallback) {
        Thunder thunder = thunder58;
        if (thunder != null) {
            Class[] clsArr = {String.class, Context.class, ActionEvent.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{src, context, event, cbgCallback}, clsArr, this, thunder, false, 16605)) {
                ThunderUtil.dropVoid(new Object[]{src, context, event, cbgCallback}, clsArr, this, thunder58, false, 16605);
                return;
            }
        }
        ThunderUtil.canTrace(16605);
        // Expects a "prefix,payload" string and decodes only the piece after the first comma; any
        // text after a second comma is dropped. A string with no comma is ignored and produces no
        // reply. Flag 0 is Base64.DEFAULT.
        if (src.contains(",")) {
            byte[] decodedString = Base64.decode(src.split(",")[1], 0);
            Bitmap bitMap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            saveInBackground(bitMap, event, context, cbgCallback, null);
        }
    }

    /**
     * Used by both capture handlers. It adds only the hook check before handing off to
     * saveInBackground.
     */
    private void saveBitmap(Bitmap bitmap, ActionEvent event, Context context, String cbgCallback, ResultCallback2<Boolean> callback) {
        Thunder thunder = thunder58;
        if (thunder != null) {
            Class[] clsArr = {Bitmap.class, ActionEvent.class, Context.class, String.class, ResultCallback2.class};
            if (ThunderUtil.canDrop(new Object[]{bitmap, event, context, cbgCallback, callback}, clsArr, this, thunder, false, 16604)) {
                ThunderUtil.dropVoid(new Object[]{bitmap, event, context, cbgCallback, callback}, clsArr, this, thunder58, false, 16604);
                return;
            }
        }
        ThunderUtil.canTrace(16604);
        saveInBackground(bitmap, event, context, cbgCallback, callback);
    }

    private void loadImageFromUrl(Context context, ActionEvent event, String srcUrl, String cbgCallback) {
        Thunder thunder = thunder58;
        if (thunder != null) {
            Class[] clsArr = {Context.class, ActionEvent.class, String.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{context, event, srcUrl, cbgCallback}, clsArr, this, thunder, false, 16606)) {
                ThunderUtil.dropVoid(new Object[]{context, event, srcUrl, cbgCallback}, clsArr, this, thunder58, false, 16606);
                return;
            }
        }
        ThunderUtil.canTrace(16606);
        // The downloaded bitmap is delivered to ImageDownloadCallback, which receives this action,
        // the context, the event and the callback name.
        ImageLoader.getInstance().downloadBitmap(srcUrl, new ImageDownloadCallback(this, context, event, cbgCallback));
    }

    @Override
    public void execute(Context context, ActionEvent event) {
        Thunder thunder = thunder58;
        if (thunder != null) {
            Class[] clsArr = {Context.class, ActionEvent.class};
            if (ThunderUtil.canDrop(new Object[]{context, event}, clsArr, this, thunder, false, 16603)) {
                ThunderUtil.dropVoid(new Object[]{context, event}, clsArr, this, thunder58, false, 16603);
                return;
            }
        }
        ThunderUtil.canTrace(16603);
        // Route selection: when long_pic_scroll_capture is true, the image is captured (from
        // capture_url if set, otherwise from the current web view). Otherwise src takes precedence
        // over image_data, and with neither present nothing happens.
        Uri uri = Uri.parse(event.url);
        // getBooleanQueryParameter returns false when the parameter is absent, "false" or "0", and
        // true for any other value.
        boolean longPicScrollCapture = uri.getBooleanQueryParameter("long_pic_scroll_capture", false);
        String captureUrl = uri.getQueryParameter("capture_url");
        String cbgCallback = uri.getQueryParameter("cbg_callback");
        String loadingTip = uri.getQueryParameter("loading_tip");
        if (longPicScrollCapture) {
            // The dialog is shown before any capture starts and is dismissed only by the capture
            // or save handlers below.
            LoadingDialog dialog = EquipViewUtils.createDialog(context, loadingTip);
            dialog.show();
            if (TextUtils.isEmpty(captureUrl)) {
                // Cover the web view with a static snapshot until the capture completes
                Bitmap bitmap = Bitmap.createBitmap(event.getWebView().getWidth(), event.getWebView().getHeight(), Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(bitmap);
                event.getWebView().draw(canvas);
                ImageView iv = new ImageView(context);
                iv.setLayoutParams(new ViewGroup.LayoutParams(event.getWebView().getWidth(), event.getWebView().getHeight()));
                iv.setImageBitmap(bitmap);
                ViewParent parent = event.getWebView().getParent();
                // The cover is added only under a FrameLayout parent; with any other parent the
                // capture still runs, just without a cover.
                if (parent instanceof FrameLayout) {
                    ((FrameLayout) parent).addView(iv);
                }
                // parent and iv are passed to the handler so it can take the cover down when the
                // result arrives.
                ScreenShotUtilKt.captureViews(new BaseWebView[]{event.webView}, (ok, bitmap2) -> onLongPicCaptured(event, context, cbgCallback, dialog, parent, iv, ok, bitmap2));
            } else {
                ScreenShotUtilKt.captureUrl(context, captureUrl, (ok, bitmap2) -> onCaptureCompleted(event, context, cbgCallback, dialog, ok, bitmap2));
            }
        } else {
            String srcUrl = uri.getQueryParameter("src");
            if (!TextUtils.isEmpty(srcUrl)) {
                loadImageFromUrl(context, event, srcUrl, cbgCallback);
                // Returning here means image_data is ignored whenever src is present.
                return;
            }
            String base64 = uri.getQueryParameter("image_data");
            if (!TextUtils.isEmpty(base64)) {
                decodeBase64Image(base64, context, event, cbgCallback);
            }
        }
    }
}
