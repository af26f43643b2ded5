package com.netease.cc.widget.cornerclip

import android.os.Build
import android.view.View

/**
 * Readies a view that clips its own corners with canvas.clipPath in draw(): before API 18 a
 * hardware-accelerated canvas ignores clipPath, so the view draws on a software layer there.
 */
object CornerClipHelper {
    @JvmStatic
    fun attach(view: View) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }
}
