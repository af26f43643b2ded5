package com.netease.cbg.nativecbg

import android.os.Build
import com.netease.cbg.common.ProductContext
import com.netease.cbg.h5appcore.spa.SPAPagePreRender

/**
 * The app's native pages and the H5 app pages they open: whether this device runs the native
 * pages, and the H5 side's start-up from the current product's config.
 */
class NativeCbgApp {

    /** The native pages need Android 5.0 or later; older devices get the RN pages. */
    fun supportNativeCbg(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

    /** Turns the pre-render of the H5 app's base page on or off as the product config says. */
    fun initH5App() {
        val config = ProductContext.getDefaultFactory()?.productConfig?.h5AppPreRenderConfig ?: return
        SPAPagePreRender.isEnable = config.isSpaPreRenderEnabled
    }

    companion object {
        @JvmStatic
        val instance: NativeCbgApp by lazy { NativeCbgApp() }
    }
}
