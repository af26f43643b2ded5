/*
 * Launches system image pickers and the camera through startActivityForResult, and reads and
 * writes the clipboard. Results arrive in the calling activity's onActivityResult under the given
 * request code. The photo picker and clipboard access also send a privacy event through
 * PrivacyEventLogger. The to-file capture variants turn a path into a content Uri through
 * FileProvider, then delegate to the Uri-based methods.
 */
package com.netease.cbgbase.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

public class MediaIntentUtils {


    public static void pickImage(Activity activity, int requestCode) {
        String deviceModel = AppUtils.getDeviceModelCompat();

        Intent intent;
        // One device model gets ACTION_PICK on the external images store; every other device gets
        // an openable GET_CONTENT chooser limited to images.
        if (!TextUtils.isEmpty(deviceModel) && deviceModel.contains("Redmi Note 4X")) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        } else {
            intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        }

        activity.startActivityForResult(intent, requestCode);

        // Logged after launching, whatever the user then picks or cancels.
        PrivacyEventLogger.logEvent("photos", null);
    }

    public static CharSequence getClipboardText(Context ctx) {
        ClipboardManager cb = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = cb.getPrimaryClip();
        // Returns an empty string when the clip is missing, empty or has no text; the event is
        // logged only when text is returned.
        if (clipData != null && clipData.getItemCount() > 0) {
            CharSequence text = clipData.getItemAt(0).getText();
            if (text != null) {
                PrivacyEventLogger.logEvent("clipboard", null);
                return text.toString();
            }
        }

        return "";
    }

    public static void copyToClipboard(Context ctx, String label, String text) {
        // Logged before writing, so the event is recorded even if setting the clip fails.
        PrivacyEventLogger.logEvent("clipboard", null);

        ClipboardManager cb = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(label, text);
        cb.setPrimaryClip(clipData);
    }

    public static void captureImage(Activity activity, int requestCode, Uri outputUri) {
        //系统照相机拍摄
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // Without EXTRA_OUTPUT the camera returns a small thumbnail in the result data instead of
        // writing to a Uri.
        if (outputUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        }

        intent.putExtra("orientation", 0);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void captureImageToFile(Activity activity, int requestCode, String fullFilePath) {
        Uri uri = null;
        if (!TextUtils.isEmpty(fullFilePath)) {
            File file = new File(fullFilePath);
            // The authority must match a FileProvider declared by the app whose paths cover
            // fullFilePath, or getUriForFile throws; an empty path leaves the Uri null.
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        }
        captureImage(activity, requestCode, uri);
    }

    public static void captureVideo(Activity activity, int requestCode, Uri outputUri, Bundle extra) {
        //系统照相机录制
        Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
        if (outputUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        }
        // 0 requests low quality.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0); //视频质量
        if (extra != null) {
            // Caller extras are added last, so they override the output and quality set above.
            intent.putExtras(extra);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static void captureVideoToFile(Activity activity, int requestCode, String fullFilePath, Bundle extra) {
        Uri uri = null;
        if (!TextUtils.isEmpty(fullFilePath)) {
            File file = new File(fullFilePath);
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        }
        captureVideo(activity, requestCode, uri, extra);
    }
}
