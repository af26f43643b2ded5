/*
 * Hands out one Gson instance, created on the first call and reused afterwards, unless the
 * ThunderUtil hook supplies the result instead.
 */
package com.netease.cbg.common;

import com.google.gson.Gson;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class GsonFactory {
    private static Gson gson;
    public static Thunder thunder;

    public static Gson getGson() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], (Class[]) null, (Object) null, thunder, true, 1466)) {
            return (Gson) ThunderUtil.drop(new Object[0], (Class[]) null, (Object) null, thunder, true, 1466);
        }
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }
}
