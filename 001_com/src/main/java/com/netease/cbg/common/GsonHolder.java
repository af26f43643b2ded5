/*
 * Hands out one shared Gson, created lazily on the first call that the thunder hook does not
 * answer.
 */
package com.netease.cbg.common;

import com.google.gson.Gson;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class GsonHolder {
    private static Gson gson;
    public static Thunder thunder;

    public static Gson getGson() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, null, thunder, true, 16212)) {
                return (Gson) ThunderUtil.drop(new Object[0], null, null, thunder, true, 16212);
            }
        }
        ThunderUtil.canTrace(16212);
        // Later calls reuse the same instance instead of building a new Gson each time.
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }
}
