package ocrapi

import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * What the OCR pages ask of the app that hosts them: going back, opening a web page, the SVGA
 * animation views (guide and loading) and being told that the OCR page closed.
 */
interface NavigationListener {
    fun onPop()

    fun openUrl(context: Context, url: String)

    fun createSvgaView(parent: ViewGroup, svgaAssetsName: String): View?

    /** The loading animation is an SVGA animation like the others. */
    fun createLoadingView(parent: ViewGroup, svgaAssetsName: String): View? =
        createSvgaView(parent, svgaAssetsName)

    fun onClose() {}
}
