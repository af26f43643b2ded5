package com.netease.godlikeshare;

import gl.share.BaseRequest;

/**
 * A request to the GL app. It travels as the bundle of the GL open API's request.
 */
public abstract class BaseReq extends BaseRequest {
}
