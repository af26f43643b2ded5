/*
 * Makes sure the fragment has a temp file, copies the content behind the uri into it, and posts
 * message 0 to the fragment's handler. PhotoHandlerCallback picks the file up there. A copy error
 * is thrown out of call before the message is posted, so no message is sent.
 */
package com.netease.cc.activity.more.feedback;

import android.net.Uri;
import android.os.Message;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

/** Copies a picked or shot picture into the page's own file, then tells the page (message 0). */
class PhotoFileTask implements Callable<Boolean> {
    private final FeedBackUploadBaseFragment fragment;
    private final Uri uri;

    PhotoFileTask(FeedBackUploadBaseFragment fragment, Uri uri) {
        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    public Boolean call() throws Exception {
        if (fragment.photoFile == null) {
            fragment.createTempPhotoFile();
        }
        try (InputStream in = fragment.requireContext().getContentResolver().openInputStream(uri);
             OutputStream out = new java.io.FileOutputStream(fragment.photoFile)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read reports the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        Message.obtain(fragment.handler, 0).sendToTarget();
        return true;
    }
}
