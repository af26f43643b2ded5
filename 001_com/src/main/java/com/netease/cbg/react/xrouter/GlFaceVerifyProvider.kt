/*
 * Creator-node provider; each invoke builds a new FaceDetectRoute.
 */
package com.netease.cbg.react.xrouter

internal object GlFaceVerifyProvider : () -> BaseRouteHandler{
    override fun invoke(): BaseRouteHandler {
        return FaceDetectRoute()
    }
}
