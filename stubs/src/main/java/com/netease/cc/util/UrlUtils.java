package com.netease.cc.util;

import android.net.Uri;

/** Stand-in for the live-room SDK's url helpers (in no file). */
public class UrlUtils {
    /** The url with the room's app id, mini-game id, channel id and user id as query parameters. */
    public static String appendParams(String url, int appId, int miniGameId, int channelId, String uid) {
        if (url == null || url.isEmpty()) {
            return url;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter("appid", String.valueOf(appId))
                .appendQueryParameter("minigameid", String.valueOf(miniGameId))
                .appendQueryParameter("channelid", String.valueOf(channelId))
                .appendQueryParameter("uid", uid == null ? "" : uid).build().toString();
    }

    /** The url without surrounding blanks ("" for none). */
    public static String formatUrl(String url) {
        return url == null ? "" : url.trim();
    }
}
