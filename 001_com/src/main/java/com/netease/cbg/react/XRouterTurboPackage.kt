/*
 * Exposes `XRouterTurboModule` to React Native under the name `RTNXRouter`. `getModule` creates it
 * on demand, and the info provider describes it from its `@ReactModule` annotation.
 */
package com.netease.cbg.react

import com.facebook.react.TurboReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider
import com.netease.cbg.react.turbomodules.XRouterTurboModule
import java.util.LinkedHashMap

class XRouterTurboPackage : TurboReactPackage() {
    override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? {
        // Any other name returns null, so this package supplies only this one module.
        return if (name == "RTNXRouter") {
            XRouterTurboModule(reactContext)
        } else {
            null
        }
    }

    override fun getReactModuleInfoProvider(): ReactModuleInfoProvider {
        val moduleList = arrayOf(XRouterTurboModule::class.java)

        // Module infos are built on each request from the @ReactModule annotations
        return ReactModuleInfoProvider {
            val moduleInfos: MutableMap<String, ReactModuleInfo> = LinkedHashMap()
            for (moduleClass in moduleList) {
                // This throws if the module class lacks the `@ReactModule` annotation.
                val reactModule = moduleClass.getAnnotation(ReactModule::class.java)!!
                // The map key is the fixed `RTNXRouter` string, while the info's name comes from
                // the annotation; these must match for lookups to find the module.
                moduleInfos["RTNXRouter"] = ReactModuleInfo(
                    reactModule.name,
                    moduleClass.name,
                    false,
                    false,
                    true,
                    false,
                    true
                )
            }
            moduleInfos
        }
    }

}
