/*
 * Registers OcrView with React Native under the name AndroidOCRView and maps two JS props onto it.
 * The urs_token prop is passed straight to OcrView.setUrsToken, and camera_show_state goes to
 * OcrView.setCameraShowState with null treated as false. Every entry point first lets ThunderUtil
 * take the call when this class's own companion thunder is set, and each uses its own constant.
 * This thunder is a separate field from the one in OcrView.
 */
package com.netease.cbg.react.fabric.ocr

import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

@ReactModule(name = OcrViewManager.REACT_CLASS)
class OcrViewManager : SimpleViewManager<OcrView>() {
    override fun getName(): String {
        return REACT_CLASS
    }

    @ReactProp(name = "urs_token")
    fun setUrsToken(view: OcrView, ursToken: String?) {
        // Here thunder resolves to this class's companion field, not to OcrView's.
        if (thunder != null) {
            val types = arrayOf<Class<*>>(
                    OcrView::class.java!!,
                    String::class.java!!
            )
            // The view is included in both the argument array and the type list, so a taken call
            // receives the target view as well as the token.
            if (ThunderUtil.canDrop(
                            arrayOf<Any?>(view, ursToken),
                            types,
                            this,
                            thunder,
                            false,
                            7491
                    )
            ) {
                ThunderUtil.dropVoid(
                        arrayOf<Any?>(view, ursToken),
                        types,
                        this,
                        thunder,
                        false,
                        7491
                )
                return
            }
        }
        ThunderUtil.canTrace(7491)
        // All token handling, including the null case, is left to the view.
        view.setUrsToken(ursToken)
    }

    @ReactProp(name = "camera_show_state")
    fun setCameraShowState(view: OcrView, ursToken: Boolean?) {
        if (thunder != null) {
            // javaObjectType matches the nullable boxed parameter, whereas Boolean::class.java in
            // OcrView names the primitive type for its non-null argument.
            val types = arrayOf<Class<*>>(
                    OcrView::class.java!!,
                    Boolean::class.javaObjectType
            )
            if (ThunderUtil.canDrop(
                            arrayOf<Any?>(view, ursToken),
                            types,
                            this,
                            thunder,
                            false,
                            7492
                    )
            ) {
                ThunderUtil.dropVoid(
                        arrayOf<Any?>(view, ursToken),
                        types,
                        this,
                        thunder,
                        false,
                        7492
                )
                return
            }
        }
        ThunderUtil.canTrace(7492)
        // A missing or null prop becomes false before it reaches the view.
        view.setCameraShowState(ursToken ?: false)
    }

    override fun createViewInstance(reactContext: ThemedReactContext): OcrView {
        if (thunder != null) {
            val types = arrayOf<Class<*>>(
                    ThemedReactContext::class.java
            )
            if (ThunderUtil.canDrop(
                            arrayOf<Any>(reactContext),
                            types,
                            this,
                            thunder,
                            false,
                            7490
                    )
            ) {
                // When the call is taken, the value returned by drop is cast to OcrView, and any
                // other type throws ClassCastException here.
                return ThunderUtil.drop(
                        arrayOf<Any>(reactContext),
                        types,
                        this,
                        thunder,
                        false,
                        7490
                ) as OcrView
            }
        }
        ThunderUtil.canTrace(7490)
        // Otherwise each React instance gets a new OcrView built on the themed context, which
        // setUrsToken later unwraps to find the activity.
        return OcrView(reactContext)
    }

    companion object {
        /**
         * The JS side must use this exact string to render the view.
         */
        const val REACT_CLASS = "AndroidOCRView"
        @JvmField
        var thunder: Thunder? = null
    }
}
