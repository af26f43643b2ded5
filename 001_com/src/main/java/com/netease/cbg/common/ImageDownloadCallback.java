/*
 * Receives the result of an image download started for ScreenCaptureAction, keeping the capture
 * action, context, event and target path given at creation. A ready bitmap is passed with those
 * values to ScreenCaptureAction.saveInBackgroundStatic for saving. A failed download only shows a
 * toast asking the user to try again later. Both callbacks go through the same thunder gate: if
 * thunder is set and canDrop accepts the argument, dropVoid takes the call instead of the body.
 */
package com.netease.cbg.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xyqcbg.model.ActionEvent;

public class ImageDownloadCallback implements ImageLoader.BitmapCallback {
    public static Thunder thunder;
    final ScreenCaptureAction captureAction;
    final Context context;
    final ActionEvent event;
    final String path;

    ImageDownloadCallback(ScreenCaptureAction screenCaptureAction, Context context, ActionEvent actionEvent, String path) {
        this.captureAction = screenCaptureAction;
        this.context = context;
        this.event = actionEvent;
        this.path = path;
    }

    @Override
    public void onReady(Bitmap bitmap) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{bitmap}, new Class[]{Bitmap.class}, this, thunder, false, 16595)) {
            ThunderUtil.canTrace(16595);
            if (this.context instanceof Activity) {
                ScreenCaptureAction.saveInBackgroundStatic(this.captureAction, bitmap, this.event, this.context, this.path, null);
            } else {
                ScreenCaptureAction.saveInBackgroundStatic(this.captureAction, bitmap, this.event, this.context, this.path, null);
            }
        } else {
            ThunderUtil.dropVoid(new Object[]{bitmap}, new Class[]{Bitmap.class}, this, thunder, false, 16595);
        }
    }

    @Override
    public void onFailure(Object obj) {
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{obj}, new Class[]{Object.class}, this, thunder, false, 16596)) {
            ThunderUtil.canTrace(16596);
            // The failure object is not inspected, so every failure that reaches the body shows
            // the same message.
            ToastUtils.showToastText(this.context, "下载失败，请稍后再试！");
            return;
        }
        ThunderUtil.dropVoid(new Object[]{obj}, new Class[]{Object.class}, this, thunder, false, 16596);
    }
}
