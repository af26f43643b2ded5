/*
 * Writes the share picture as a JPEG at quality 90 to the path held in the fragment's shareUrl; a
 * missing bitmap or a write error clears shareUrl to empty.
 */
package com.netease.cc.browser.fragment;

import android.graphics.Bitmap;

import com.netease.cc.image.listener.TransformListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The share picture, read again, is saved at the fragment's share path; unread, the path is dropped. */
class ShareImageListener implements TransformListener {
    private final WebBrowserFragment fragment;
    private final String url;

    ShareImageListener(WebBrowserFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void callback(String u, Bitmap bitmap) {
        // A null bitmap means the picture could not be read.
        if (bitmap == null) {
            fragment.shareUrl = "";
            return;
        }
        File file = new File(fragment.shareUrl);
        // The directories on the path are made first, since FileOutputStream does not create them.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            fragment.shareUrl = "";
        }
    }
}
