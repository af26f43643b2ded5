/*
 * Returns the last touch point stored on CbgReactActivity as a map with x and y, converted from
 * pixels to density-independent units for the React Native side.
 */
package com.netease.cbg.react.xrouter

import com.facebook.react.bridge.Arguments
import com.facebook.react.uimanager.PixelUtil
import com.netease.cbg.react.activity.CbgReactActivity

/**
 * 点击位置坐标
 */
class WindowPositionHandler internal constructor() : RouteRequestHandler {
    override fun dispatch(dispatchInfo: RouterRequest) {
        dispatchInfo.callback?.invoke(
                Arguments.createMap().apply {
                    // toDIPFromPixel divides by screen density, so at density 3.0 a touch at 300
                    // px becomes 100.0.
                    putDouble("x", PixelUtil.toDIPFromPixel(CbgReactActivity.lastTouchX).toDouble())
                    putDouble("y", PixelUtil.toDIPFromPixel(CbgReactActivity.lastTouchY).toDouble())
                }
        )
    }
}
