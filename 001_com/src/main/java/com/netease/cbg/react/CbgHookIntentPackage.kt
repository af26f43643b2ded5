/*
 * Registers a React Native package whose only module is CbgHookIntentModule, created when React
 * Native asks for the name "IntentAndroid"; any other name gets null. The module info that React
 * Native reads is built from the class's @ReactModule annotation.
 */
package com.netease.cbg.react

import com.facebook.react.TurboReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider
import com.facebook.react.turbomodule.core.interfaces.TurboModule
import java.util.LinkedHashMap

class CbgHookIntentPackage : TurboReactPackage() {
    override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? {
        return if (name == "IntentAndroid") CbgHookIntentModule(reactContext) else null
    }

    override fun getReactModuleInfoProvider(): ReactModuleInfoProvider {
        val moduleList = arrayOf<Class<*>>(CbgHookIntentModule::class.java)
        // The lambda rebuilds the map from the one-class array each time the provider is queried.
        return ReactModuleInfoProvider { buildModuleInfoMap(moduleList) }
    }

    private fun buildModuleInfoMap(cls: Array<Class<*>>): Map<String, ReactModuleInfo> {
        val map: MutableMap<String, ReactModuleInfo> = LinkedHashMap<String, ReactModuleInfo>()
        for (k in cls) {
            val cls2 = k as Class<out NativeModule>
            val reactModule = cls2.getAnnotation(ReactModule::class.java)
            // A class without @ReactModule is skipped, so the map can come back empty.
            if (reactModule != null) {
                // Entries are keyed by the annotation name, so a repeated name overwrites the
                // earlier entry. The last argument is true only when the class implements
                // TurboModule.
                map[reactModule.name] = ReactModuleInfo(
                        reactModule.name,
                        cls2.name,
                        reactModule.canOverrideExistingModule,
                        reactModule.needsEagerInit,
                        reactModule.hasConstants,
                        reactModule.isCxxModule,
                        TurboModule::class.java.isAssignableFrom(cls2))
            }
        }
        return map
    }
}
