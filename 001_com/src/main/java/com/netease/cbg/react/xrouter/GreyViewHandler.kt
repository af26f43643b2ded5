/*
 * Turns one view of the current activity grey. dispatch finds the view whose id equals the
 * payload's reactTag. It gives that view a hardware layer drawn through a paint whose color matrix
 * has zero saturation, so colors become greys of the same brightness. Exceptions from setting the
 * layer are reported to MainThreadErrorCatcher and do not propagate.
 */
package com.netease.cbg.react.xrouter

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.view.View
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.common.AppContext
import com.netease.cbgbase.common.LogHelper
import dranera.MainThreadErrorCatcher

/**
 * 描述：将指定的视图置灰
 */
class GreyViewHandler : RouteRequestHandler {
    companion object{
        @JvmField
        var thunder: Thunder? = null
    }
    override fun dispatch(dispatchInfo: RouterRequest) {
        val localThunder = thunder
        if (localThunder != null) {
            val classes = arrayOf<Class<*>>(RouterRequest::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any>(dispatchInfo), classes, this, localThunder, false, 6984)) {
                ThunderUtil.dropVoid(arrayOf<Any>(dispatchInfo), classes, this, thunder, false, 6984)
                return
            }
        }
        ThunderUtil.canTrace(6984)
        //在当前 Activity 中按 reactTag 查找要置灰的 View
        val reactTag = dispatchInfo.passObj.optInt("reactTag")
        val activity = AppContext.getInstance().getCurrentActivity()
        val reactView = activity?.findViewById<View>(reactTag)
        // A missing activity or a tag with no matching view ends the request with only a log line.
        // No callback is sent on this path or on success.
        if (reactView == null) {
            LogHelper.logWithTag("SHOW_GREY_IN_VIEW", "reactView is null:$reactTag")
            return
        }
        val paint = Paint()
        val grayColorMatrix = ColorMatrix()
        // Saturation 0 maps every color to grey; a saturation of 1 would leave the view unchanged.
        grayColorMatrix.setSaturation(0f)
        paint.colorFilter = ColorMatrixColorFilter(grayColorMatrix)
        try {
            // The layer paint's color filter covers everything the view draws, children included.
            // invalidate makes the view redraw with it.
            reactView.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
            reactView.invalidate()
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportException(e)
        }
    }
}
