package com.netease.cc.json;

import com.google.gson.Gson;

/** The live-room SDK's shared Gson. */
public class GsonProvider {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
