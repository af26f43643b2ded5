/*
 * Answers the WebView's file-chooser requests by launching a system content picker limited to
 * images. It keeps the WebView's callback until the picker's result comes back through
 * onActivityResult. Each kind of request records its callback and uses its own request code, so
 * the single-Uri and Uri-array callbacks are answered separately. Requests are declined with false
 * when no activity has come through onActivityCreate, which lets a dispatcher offer them to
 * another hook.
 */
package com.netease.cbgbase.web.hook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

public class DefaultFileChooserHook extends SimpleWebHook {

    /**
     * onActivityResult matches these codes, so the host activity must forward its activity result
     * with the code it received.
     */
    public static final int REQUEST_CODE_FILE_CHOOSER = 0x01;
    public static final int REQUEST_CODE_FILE_CHOOSER_FOR_ANDROID_5 = 0x02;

    private ValueCallback<Uri> fileCallback;
    private ValueCallback<Uri[]> fileCallbackForAndroid5;

    @Override
    public boolean openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

        if (!isInActivity()) {
            return false;
        }

        this.fileCallback = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        mActivity.startActivityForResult(
                Intent.createChooser(i, "File Chooser"), REQUEST_CODE_FILE_CHOOSER);
        return true;
    }

    @Override
    public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

        if (!isInActivity()) {
            return false;
        }

        this.fileCallbackForAndroid5 = filePathCallback;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

        mActivity.startActivityForResult(chooserIntent, REQUEST_CODE_FILE_CHOOSER_FOR_ANDROID_5);
        return true;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
            if (fileCallback == null) {
                return false;
            }
            // A cancelled pick (resultCode not RESULT_OK) or missing data yields null, and that
            // null is still passed to the callback.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null :
                    data.getData();
            fileCallback.onReceiveValue(result);
            // Cleared after one delivery, so a repeated result with this code finds no callback
            // and returns false.
            fileCallback = null;
        } else if (requestCode == REQUEST_CODE_FILE_CHOOSER_FOR_ANDROID_5) {
            if (fileCallbackForAndroid5 == null) {
                return false;
            }
            Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
            if (result != null) {
                fileCallbackForAndroid5.onReceiveValue(new Uri[]{result});
            } else {
                // A cancelled or empty pick delivers an empty array rather than null.
                fileCallbackForAndroid5.onReceiveValue(new Uri[]{});
            }
            fileCallbackForAndroid5 = null;
        }
        // SimpleWebHook returns false here, so even after delivering a result this method reports
        // the event as unhandled.
        return super.onActivityResult(requestCode, resultCode, data);
    }
}
