/*
 * Creator-node provider; each invoke builds a new CaptchaHandler.
 */
package com.netease.cbg.react.xrouter

internal object VerifyCodeProvider : () -> BaseRouteHandler{
    override fun invoke(): BaseRouteHandler {
        return CaptchaHandler()
    }
}
