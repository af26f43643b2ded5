/*
 * Factory object whose invoke builds a fresh UploadImageHandler on every call.
 */
package com.netease.cbg.react.xrouter

/**
 * 上传图片
 */
internal object UploadImgProvider: () -> BaseRouteHandler {
    override fun invoke(): BaseRouteHandler {
        return UploadImageHandler()
    }
}
