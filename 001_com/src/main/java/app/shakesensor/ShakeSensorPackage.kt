/*
 * Registers the shake-sensor native module with React Native's TurboModule system. getModule
 * builds the module when that name is requested, and the info provider describes the module from
 * its @ReactModule annotation.
 */
package app.shakesensor

import com.facebook.react.TurboReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider
import com.netease.cbg.rn.shakesensor.CBGShakeSensorTurboModule

class ShakeSensorPackage : TurboReactPackage() {

    override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? {
        return if (name == "CBGShakeSensor") {
            CBGShakeSensorTurboModule(reactContext)
        } else null
    }

    override fun getReactModuleInfoProvider(): ReactModuleInfoProvider {
        return ReactModuleInfoProvider {
            // The annotation must be present, because the !! throws otherwise. Its name must also
            // equal "CBGShakeSensor", since getModule only builds the module for that exact string
            // and returns null for every other name.
            val info = CBGShakeSensorTurboModule::class.java.getAnnotation(ReactModule::class.java)!!
            val map = mutableMapOf<String, ReactModuleInfo>()
            map[info.name] = ReactModuleInfo(
                info.name,
                CBGShakeSensorTurboModule::class.java.name,
                false,
                false,
                true,
                false,
                true
            )
            map
        }
    }
}
