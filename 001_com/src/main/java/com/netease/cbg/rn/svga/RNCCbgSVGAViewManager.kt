/*
 * Registers the native view under the name CBGSvgaView and builds a CbgSVGAView for each instance.
 * The generated CBGSvgaViewManagerDelegate sends the radius and url props to the setters here, and
 * each setter passes its value on to the view.
 */
package com.netease.cbg.rn.svga

import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewManagerDelegate
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.viewmanagers.CBGSvgaViewManagerDelegate
import com.facebook.react.viewmanagers.CBGSvgaViewManagerInterface

@ReactModule(name = RNCCbgSVGAViewManager.NAME)
class RNCCbgSVGAViewManager : SimpleViewManager<CbgSVGAView>(),
    CBGSvgaViewManagerInterface<CbgSVGAView> {
    private val mDelegate: ViewManagerDelegate<CbgSVGAView>

    init {
        // The delegate gets this manager as its target, so the prop updates it routes land in the
        // interface setters below.
        mDelegate = CBGSvgaViewManagerDelegate(this)
    }

    override fun getDelegate(): ViewManagerDelegate<CbgSVGAView>? {
        return mDelegate
    }

    override fun getName(): String {
        return NAME
    }

    override fun createViewInstance(context: ThemedReactContext): CbgSVGAView {
        return CbgSVGAView(context)
    }

    @ReactProp(name = "radius")
    override fun setRadius(view: CbgSVGAView?, radius: Double) {
        view?.setRadius(radius)
    }

    @ReactProp(name = "url")
    override fun setUrl(view: CbgSVGAView?, url: String?) {
        view?.setUrl(url)
    }

    companion object {
        const val NAME: String = "CBGSvgaView"
    }
}
