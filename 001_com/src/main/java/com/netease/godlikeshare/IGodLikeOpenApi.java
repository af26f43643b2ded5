package com.netease.godlikeshare;

import android.content.Intent;

/**
 * Sends requests to the GL app and hands its replies to an IGLAPIEventHandler.
 */
public interface IGodLikeOpenApi {
    boolean isGLInstalled();

    boolean registerApp(String appId);

    boolean handleIntent(Intent intent, IGLAPIEventHandler handler);

    boolean sendRequest(BaseReq req);
}
