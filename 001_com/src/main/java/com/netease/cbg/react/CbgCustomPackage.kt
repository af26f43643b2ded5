/*
 * Registers the app's own React Native native modules and view managers with the bridge. Each of
 * the two factory methods first checks the shared static thunder hook. If the hook is set and
 * ThunderUtil.canDrop accepts the call, the method returns the list from ThunderUtil.drop instead
 * of building its own. Otherwise it records a trace with the same numeric id and builds a fresh
 * list in a fixed order. createNativeModules also passes the context to CbgReactNativeManager
 * before it builds the modules.
 */
package com.netease.cbg.react

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.react.fabric.RNCCbgLoadingViewManager
import com.netease.cbg.react.fabric.cpsdownload.CpsDownloadViewManager
import com.netease.cbg.react.fabric.customdesctext.CBGCustomDescTextViewManager
import com.netease.cbg.react.fabric.ocr.OcrViewManager
import com.netease.cbg.react.fabric.qrcode.CBGQRCodeViewManager
import com.netease.cbg.react.fabric.videoFeed.CBGVideoFeedViewManager
import com.netease.cbg.react.fabric.vodPlayer.CBGVodPlayerViewManager
import com.netease.cbg.react.javamodule.CbgDarkModeModule
import com.netease.cbg.react.turbomodules.CBGDeviceInfoTurboModule
import com.netease.cbg.react.turbomodules.CBGRACViewController
import unnamed.CBGRNAppClickManager

/**
 * RN自定义包
 * 注册客户端自定义的原生模块和UI组件
 */
class CbgCustomPackage : ReactPackage {

    /**
     * thunder is static, so every instance shares it. While it is null, both methods always take
     * their normal path.
     */
    companion object {
        @JvmField
        var thunder: Thunder? = null
    }

    @Suppress("UNCHECKED_CAST")
    override fun createNativeModules(reactApplicationContext: ReactApplicationContext): MutableList<NativeModule> {
        // 热修复拦截入口
        val thunder = CbgCustomPackage.thunder
        if (thunder != null) {
            val cs = arrayOf<Class<*>>(ReactApplicationContext::class.java)
            // canDrop, drop and canTrace in this method all use the same id. createViewManagers
            // uses a different id, so each method is intercepted separately.
            if (ThunderUtil.canDrop(arrayOf<Any?>(reactApplicationContext), cs, this, thunder, false, 6674)) {
                // Only the list type is checked at runtime by this cast. A non-list result throws
                // here, but wrong element types only fail later, where the list is used.
                return ThunderUtil.drop(arrayOf<Any?>(reactApplicationContext), cs, this, CbgCustomPackage.thunder, false, 6674) as MutableList<NativeModule>
            }
        }
        ThunderUtil.canTrace(6674)
        ReactTestLogger.logRNTest { "CbgCustomPackage reactApplicationContext:$reactApplicationContext" }
        // This runs only when the call is not intercepted. An intercepted call therefore never
        // reaches CbgReactNativeManager from this method.
        CbgReactNativeManager.setReactContext(reactApplicationContext)
        // A new list is built on every call. Two of the four modules receive the context, and the
        // other two are built with no arguments.
        val nativeModules = mutableListOf<NativeModule>()
        nativeModules.add(CBGRACViewController())
        nativeModules.add(CBGDeviceInfoTurboModule())
        nativeModules.add(CBGRNAppClickManager(reactApplicationContext))
        nativeModules.add(CbgDarkModeModule(reactApplicationContext))
        return nativeModules
    }

    // 使用ViewManager创建自定义的UI组件
    @Suppress("UNCHECKED_CAST")
    override fun createViewManagers(context: ReactApplicationContext): MutableList<ViewManager<out View, out ReactShadowNode<*>>> {
        // 热修复拦截入口
        val thunder = CbgCustomPackage.thunder
        if (thunder != null) {
            val cs = arrayOf<Class<*>>(ReactApplicationContext::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(context), cs, this, thunder, false, 6675)) {
                return ThunderUtil.drop(arrayOf<Any?>(context), cs, this, CbgCustomPackage.thunder, false, 6675) as MutableList<ViewManager<out View, out ReactShadowNode<*>>>
            }
        }
        ThunderUtil.canTrace(6675)
        // This follows the same pattern as the module list. Seven managers are added, and the
        // order they are added in is the order of the returned list.
        val viewManagers = mutableListOf<ViewManager<out View, out ReactShadowNode<*>>>()
        viewManagers.add(RNCCbgLoadingViewManager(context))
        // RN二维码
        viewManagers.add(CBGQRCodeViewManager())
        // RN播放器
        viewManagers.add(CBGVodPlayerViewManager(context))
        viewManagers.add(CBGCustomDescTextViewManager())
        // 视频feed流
        viewManagers.add(CBGVideoFeedViewManager(context))
        viewManagers.add(CpsDownloadViewManager())
        viewManagers.add(OcrViewManager())

        return viewManagers
    }
}
