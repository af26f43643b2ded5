package com.netease.godlikeshare;

/**
 * Receives what the GL app sends back to the app, through IGodLikeOpenApi.handleIntent.
 */
public interface IGLAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
