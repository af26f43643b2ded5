package com.netease.xyqcbg.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import com.netease.cbg.common.ShareSettings;

import account.login.H5ShareHelper;

/** The xyq web pages' share: what they share, shown in the app's share sheet (H5ShareHelper). */
public class ShareHelper {
    private final H5ShareHelper shareSheet;
    private Uri shareUri;

    public ShareHelper(Activity activity) {
        shareSheet = new H5ShareHelper(activity, null);
    }

    /** The page's share settings; a link that the page gave is shared in place of the page's url. */
    public void setConfig(ShareSettings.Config config, Uri uri) {
        shareUri = uri;
    }

    public void share(ShareData data) {
        shareWithImage(null, data);
    }

    public void shareWithImage(Bitmap bitmap, ShareData data) {
        H5ShareHelper.ShareInfo info = new H5ShareHelper.ShareInfo();
        info.title = data.title;
        info.description = data.description;
        info.imageUrl = data.imageUrl;
        info.linkUrl = shareUri != null ? shareUri.toString() : data.url;
        info.pageType = data.type;
        shareSheet.showShareDialog(bitmap, info);
    }

    public static class ShareData {
        public String title;
        public String description;
        public String imageUrl;
        public String type;
        public String url;
    }
}
