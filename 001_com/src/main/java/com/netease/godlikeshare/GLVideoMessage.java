/*
 * Video share request on PostShareReqMessage with a normal and a low-quality URL, both copied to
 * and from a Bundle after the superclass fields. isLegal needs the superclass check to pass, at
 * least one non-empty URL, and each URL at most 10 * 1024 = 10240 characters. getType identifies
 * this kind as 3.
 */
package com.netease.godlikeshare;

import android.os.Bundle;
import android.text.TextUtils;

public class GLVideoMessage extends PostShareReqMessage {

    //最大视频URL长度
    private static final int MAX_VIDEO_URL_LENGTH              = 10 * 1024;

    //视频链接
    public static final String VIDEO_URL_FIELD            = "_glmessage_post_videoUrl";

    //低品质视频链接
    public static final String VIDEO_LOWBANDURL_FIELD     = "_glmessage_post_videoLowBandUrl";

    public String videoUrl;
    public String videoLowBandUrl;

    @Override
    public boolean isLegal() {
        try {
            if (!super.isLegal()){
                return false;
            }
            // One URL is enough; for example, an empty videoUrl with a set videoLowBandUrl passes
            // this check.
            if(TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(videoLowBandUrl)) {
                GLLogUtil.e("GLVideoMessage", "both url are null");
                return false;
            }

            // The length checks run only on non-null values, so a null URL alongside a valid other
            // URL is accepted.
            if (videoUrl != null && videoUrl.length() > MAX_VIDEO_URL_LENGTH) {
                GLLogUtil.e("GLVideoMessage", "videoUrl is too long");
                return false;
            }
            if (videoLowBandUrl != null && videoLowBandUrl.length() > MAX_VIDEO_URL_LENGTH) {
                GLLogUtil.e("GLVideoMessage", "videoLowBandUrl is too long");
                return false;
            }
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void getDataFromBundle(Bundle bundle) {
        if (bundle == null) return;
        try {
            super.getDataFromBundle(bundle);
            // Absent keys, or keys holding an explicit null, read back as empty strings rather
            // than null.
            videoUrl = bundle.getString(VIDEO_URL_FIELD, "");
            videoLowBandUrl = bundle.getString(VIDEO_LOWBANDURL_FIELD, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setBundle(Bundle bundle) {
        try {
            super.setBundle(bundle);
            if (bundle != null) {
                // A null field is stored as an explicit null, which getDataFromBundle turns back
                // into an empty string.
                bundle.putString(VIDEO_URL_FIELD, videoUrl);
                bundle.putString(VIDEO_LOWBANDURL_FIELD, videoLowBandUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getType() {
        return 3;
    }
}
