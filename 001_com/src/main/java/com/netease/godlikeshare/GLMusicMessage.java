/*
 * Music share request built on PostShareReqMessage. Four URL fields are written to and read back
 * from a Bundle under fixed keys, and each override calls the superclass first so the shared
 * fields travel too. isLegal requires the superclass check to pass, at least one of the two audio
 * URLs to be non-empty, and each audio URL to stay within the length limit. The two data URLs are
 * carried but never checked. getType identifies this kind as 5.
 */
package com.netease.godlikeshare;

import android.os.Bundle;
import android.text.TextUtils;

public class GLMusicMessage extends PostShareReqMessage {
    //最大音乐链接长度
    private static final int MAX_MUSURL_LENGTH                    = 10 * 1024;

    //音乐音频链接
    public static final String MUSIC_URL_FIELD           = "_glmessage_post_musicUrl";

    //低品质音乐音频链接
    public static final String MUSIC_LOWBAND_URL_FIELD   = "_glmessage_post_musicLowBandUrl";

    //音乐数据链接
    public static final String MUSIC_DATA_URL_FIELD      = "_glmessage_post_musicDataUrl";

    //低品质音乐数据链接
    public static final String MUSIC_LOWBANDDATA_URL_FIELD = "_glmessage_post_musicLowBandDataUrl";

    public String musicUrl;
    public String musicLowBandUrl;
    public String musicDataUrl;
    public String musicLowBandDataUrl;

    @Override
    public boolean isLegal() {
        try {
            if (!super.isLegal()){
                return false;
            }

            // One URL is enough; for example, an empty musicUrl with a set musicLowBandUrl passes
            // this check.
            if (TextUtils.isEmpty(musicUrl) && TextUtils.isEmpty(musicLowBandUrl)) {
                GLLogUtil.e("GLMusicMessage", "both url are null");
                return false;
            }

            if (musicUrl != null && musicUrl.length() > MAX_MUSURL_LENGTH) {
                GLLogUtil.e("GLMusicMessage", "musicUrl is too long");
                return false;
            }
            if (musicLowBandUrl != null && musicLowBandUrl.length() > MAX_MUSURL_LENGTH) {
                GLLogUtil.e("GLMusicMessage", "musicLowBandUrl is too long");
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void getDataFromBundle(Bundle bundle) {
        if (bundle == null) return;
        try {
            super.getDataFromBundle(bundle);
            // Absent keys, or keys holding an explicit null, read back as empty strings, so a
            // bundle without either audio URL makes isLegal fail.
            musicUrl = bundle.getString(MUSIC_URL_FIELD, "");
            musicLowBandUrl = bundle.getString(MUSIC_LOWBAND_URL_FIELD, "");
            musicDataUrl = bundle.getString(MUSIC_DATA_URL_FIELD, "");
            musicLowBandDataUrl = bundle.getString(MUSIC_LOWBANDDATA_URL_FIELD, "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setBundle(Bundle bundle) {
        try {
            super.setBundle(bundle);
            if (bundle != null) {
                // A null field is stored as an explicit null, which getString with a default turns
                // into an empty string on the reading side.
                bundle.putString(MUSIC_URL_FIELD, musicUrl);
                bundle.putString(MUSIC_LOWBAND_URL_FIELD, musicLowBandUrl);
                bundle.putString(MUSIC_DATA_URL_FIELD, musicDataUrl);
                bundle.putString(MUSIC_LOWBANDDATA_URL_FIELD, musicLowBandDataUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getType() {
        return 5;
    }
}
