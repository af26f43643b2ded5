package com.netease.godlikeshare;

import gl.share.BaseResponse;

/**
 * The GL app's reply, read from the bundle it sends back: errorCode 0 done, -2 cancelled, -3
 * failed, -5 unsupported.
 */
public class BaseResp extends BaseResponse {
}
