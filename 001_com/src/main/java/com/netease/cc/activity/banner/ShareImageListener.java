/*
 * Takes a fetched bitmap from an RxTask and writes it as a JPEG to the share path that
 * ShareImageUtil gives. ShareRequestCallback calls the static keep as well, so both fetch routes
 * end in the same file. A failed fetch or a failed write is only logged under the BannerShare tag.
 */
package com.netease.cc.activity.banner;

import android.graphics.Bitmap;

import com.netease.cc.common.log.CLog;
import com.netease.cc.share.ShareImageUtil;
import com.netease.loginapi.RxTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The banner's share picture, fetched ahead, is kept where a share takes it from. */
class ShareImageListener implements RxTask.Observer<Bitmap> {
    private final String url;

    ShareImageListener(BannerDialogFragment fragment, String url) {
        this.url = url;
    }

    static void keep(Bitmap picture) {
        File file = new File(ShareImageUtil.getShareImagePath());
        // The parent folders are made first, because a FileOutputStream cannot open a file inside
        // a missing folder.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 of 100; each keep writes over the previous picture at the same path.
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            CLog.e("BannerShare", "keep share picture", e, false);
        }
    }

    @Override
    public void onNext(Bitmap picture) {
        if (picture != null) {
            keep(picture);
        }
    }

    @Override
    public void onError(Throwable error) {
        CLog.e("BannerShare", "fetch " + url, error, false);
    }

    @Override
    public void onComplete() {
    }
}
