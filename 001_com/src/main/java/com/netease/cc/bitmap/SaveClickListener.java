/*
 * Writes the zoom page's current bitmap into the device's shared images as a PNG and toasts the
 * result; the same save serves both the save button and the long press.
 */
package com.netease.cc.bitmap;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.netease.cc.sdkwrapper.R;
import com.netease.cc.util.ToastUtil;

import java.io.OutputStream;

/** Saves the shown bitmap into the device's pictures. */
class SaveClickListener implements View.OnClickListener {
    private final ImageZoomActivity activity;

    SaveClickListener(ImageZoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        save(activity);
    }

    static void save(ImageZoomActivity activity) {
        Bitmap bitmap = activity.$bitmap;
        // Without a bitmap only the failure toast is shown.
        if (bitmap == null) {
            ToastUtil.show(activity, R.string.ccgroomsdk__txt_save_image_failed, Toast.LENGTH_SHORT);
            return;
        }
        ContentValues values = new ContentValues();
        // The name carries the current time in milliseconds, so saves made at different moments
        // get different names.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "cc_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        boolean saved = false;
        // insert can return null, and then saved stays false.
        if (uri != null) {
            try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
                // A null stream, a false compress or any exception all end as failure, and
                // try-with-resources closes the stream; PNG is lossless, so the 100 quality has no
                // effect.
                saved = out != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                saved = false;
            }
        }
        ToastUtil.show(activity, saved ? R.string.ccgroomsdk__txt_save_image_succeed : R.string.ccgroomsdk__txt_save_image_failed, Toast.LENGTH_SHORT);
    }
}
