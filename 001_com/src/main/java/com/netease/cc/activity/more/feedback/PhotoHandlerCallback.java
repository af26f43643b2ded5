/*
 * Handles the message PhotoFileTask posts after copying. The temp file is wrapped as a single
 * Photo and passed to onPhotosSelected.
 */
package com.netease.cc.activity.more.feedback;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.netease.cc.library.albums.model.Photo;

import java.util.Collections;

/** Message 0: the page's picture file is ready and joins the report. */
class PhotoHandlerCallback implements Handler.Callback {
    private final FeedBackUploadBaseFragment fragment;

    PhotoHandlerCallback(FeedBackUploadBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A missing or empty file, for example a copy that wrote 0 bytes, adds nothing; the
        // message is consumed either way.
        if (msg.what == 0 && fragment.photoFile != null && fragment.photoFile.length() > 0) {
            fragment.onPhotosSelected(Collections.singletonList(new Photo(Uri.fromFile(fragment.photoFile))));
        }
        return true;
    }
}
