package com.netease.ps.unisharer;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The share channels a web page may name (the app's share sheet uses the same names), the
 * provider class of each, and the page's content types as ShareContent.contentType values
 * (0 plain text, 1 web page, 4 image).
 */
public class ShareChannels {
    public static final Map<String, Class<? extends ShareProvider>> sChannelToProviderMap = new LinkedHashMap<>();
    public static final Map<Class<? extends ShareProvider>, String> sProviderToChannelMap = new HashMap<>();
    public static final Map<String, Integer> sContentTypeMap = new HashMap<>();

    static {
        put("weixin_friend", WeixinFriendProvider.class);
        put("weixin_timeline", WeixinTimelineProvider.class);
        put("qq_friend", QqFriendSharer.class);
        put("qq_qzone", QzoneSharer.class);
        put("weibo", WeiboProvider.class);
        put("godlike_friend", GodlikeFriendProvider.class);
        put("godlike_timeline", GodlikeTimelineSharer.class);
        sContentTypeMap.put("text", 0);
        sContentTypeMap.put("web", 1);
        sContentTypeMap.put("image", 4);
    }

    private static void put(String channel, Class<? extends ShareProvider> provider) {
        sChannelToProviderMap.put(channel, provider);
        sProviderToChannelMap.put(provider, channel);
    }
}
