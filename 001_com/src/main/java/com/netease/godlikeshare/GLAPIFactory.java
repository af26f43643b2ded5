/*
 * Adapts a gl.share GLOpenApi to IGodLikeOpenApi: createGLAPI makes the underlying API from the
 * app id and context. The returned object forwards registration and requests to it, checks
 * installation by package and signature instead, and turns each reply into a BaseResp for the
 * caller's handler.
 */
package com.netease.godlikeshare;

import android.content.Context;
import android.content.Intent;

import gl.share.ApiFactory;
import gl.share.BaseResponse;
import gl.share.GLOpenApi;
import gl.share.GLResponseListener;

public class GLAPIFactory {

    /**
     * The API over the GL open API of gl.share, which signs and sends the request bundle and checks
     * the replies.
     */
    public static IGodLikeOpenApi createGLAPI(String appId, final Context context) {
        final GLOpenApi api = ApiFactory.create(appId, context);
        return new IGodLikeOpenApi() {
            @Override
            public boolean isGLInstalled() {
                // Installation is judged from the context alone, without the created API.
                return ApiComm.isGLAppPackageNameAndSignaturesMatch(context);
            }

            @Override
            public boolean registerApp(String appId) {
                return api.registerApp(appId);
            }

            @Override
            public boolean handleIntent(final Intent intent, final IGLAPIEventHandler handler) {
                return api.handleIntent(intent, new GLResponseListener() {
                    @Override
                    public void onResp(BaseResponse response) {
                        BaseResp resp = new BaseResp();
                        // The reply is rebuilt from the intent's extras rather than from the
                        // response passed in, and only the handler's onResp is called here.
                        resp.fromBundle(intent.getExtras());
                        handler.onResp(resp);
                    }
                });
            }

            @Override
            public boolean sendRequest(BaseReq req) {
                return api.sendRequest(req);
            }
        };
    }
}
