/*
 * Builds and configures the React Native instance manager: it picks the packages, the JS executor,
 * the main module and whether developer support is on, all from the build type.
 * createReactInstanceManager reads values from this class's own overrides, so changing one of them
 * changes the manager it builds. The static thunder field is shared by every instance. When
 * thunder is set and ThunderUtil.canDrop agrees for a member's id, that member returns the value
 * from ThunderUtil.drop and skips its own body. Otherwise it calls canTrace with the same id and
 * runs its body. suppressReports is set once through disableReports and is read each time a JS
 * exception comes in.
 */
package app.reactnative

import android.app.Application
import com.facebook.common.logging.FLog
import com.facebook.hermes.reactexecutor.HermesExecutor
import com.facebook.hermes.reactexecutor.HermesExecutorFactory
import com.facebook.react.PackageList
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactInstanceManagerBuilder
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.JavaScriptExecutorFactory
import com.facebook.react.bridge.ReactMarker
import com.facebook.react.bridge.ReactMarkerConstants
import com.facebook.react.common.LifecycleState
import com.facebook.react.defaults.DefaultReactNativeHost
import com.netease.cbg.common.BuildType
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.react.CbgCustomPackage
import com.netease.cbg.react.CbgHookIntentPackage
import com.netease.cbg.react.XRouterTurboPackage
import com.netease.cbg.react.config.CbgJSBundleLoader
import com.netease.cbg.react.fabric.refresh.CbgReactPackage
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.CollectionUtils
import dranera.MainThreadErrorCatcher
import firstexcluded.FirstExcludedPackage
import secondexcluded.SecondExcludedPackage

/**
 * React Native host with Hermes and the new architecture always on. Outside internal builds, JS
 * exceptions are reported to MainThreadErrorCatcher.
 */
class AppReactNativeHost(application: Application) : DefaultReactNativeHost(application) {
    // Once set, JS exceptions are no longer reported.
    private var suppressReports: Boolean = false

    /**
     * Starts from the autolinked PackageList, removes whatever isExcludedPackage rejects, logs the
     * packages that remain, then appends the four app packages, so those four always come after
     * the autolinked ones and are never filtered.
     */
    private fun collectPackages(): List<ReactPackage> {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 7349)) {
            val value = ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 7349)
            return value as List<ReactPackage>
        }
        ThunderUtil.canTrace(7349)
        // The removeIf and add calls below need a mutable list, and PackageList.packages is typed
        // as an ArrayList.
        val packages: ArrayList<ReactPackage> = PackageList(application).packages
        // Autolinked packages rejected by isExcludedPackage are dropped
        CollectionUtils.removeIf(packages) { pkg -> isExcludedPackage(pkg) }
        // Only the autolinked packages that survive filtering are logged; the four appended
        // afterwards are not.
        for (pkg in packages) {
            LogHelper.h("CbgReactNativeHost", "add package: " + pkg.javaClass.name)
        }
        packages.add(CbgCustomPackage())
        packages.add(CbgReactPackage())
        packages.add(XRouterTurboPackage())
        packages.add(CbgHookIntentPackage())
        return packages
    }

    /**
     * reportException and isExcludedPackage are static, so they pass null as the receiver and true
     * to ThunderUtil, while instance members pass this and false.
     */
    companion object {
        // Hotfix hook: when set, a patch may take over the methods of this class.
        @JvmField
        var thunder: Thunder? = null

        /**
         * Only the JS exception handler set up in createReactInstanceManager calls this; it
         * forwards the exception while host.suppressReports is false and drops it silently once
         * disableReports has run.
         */
        private fun reportException(host: AppReactNativeHost, exception: Exception?) {
            val paramTypes = arrayOf(AppReactNativeHost::class.java, Exception::class.java)
            if (thunder != null) {
                if (ThunderUtil.canDrop(arrayOf<Any?>(host, exception), paramTypes, null, thunder, true, 7353)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(host, exception), paramTypes, null, thunder, true, 7353)
                    return
                }
            }
            ThunderUtil.canTrace(7353)
            if (!host.suppressReports) {
                MainThreadErrorCatcher.reportException(exception!!)
            }
        }

        /**
         * The instance checks also remove subclasses of either excluded package type.
         */
        private fun isExcludedPackage(pkg: ReactPackage): Boolean {
            val paramTypes = arrayOf(ReactPackage::class.java)
            if (thunder != null) {
                if (ThunderUtil.canDrop(arrayOf<Any?>(pkg), paramTypes, null, thunder, true, 7352)) {
                    val value = ThunderUtil.drop(arrayOf<Any?>(pkg), paramTypes, null, thunder, true, 7352)
                    return value as Boolean
                }
            }
            ThunderUtil.canTrace(7352)
            return pkg is FirstExcludedPackage || pkg is SecondExcludedPackage
        }
    }

    /**
     * Internal builds use "index" as the main module; other builds get null, which
     * createReactInstanceManager passes unchanged to setJSMainModulePath.
     */
    override fun getJSMainModuleName(): String? {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 7346)) {
            return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 7346) as String?
        }
        ThunderUtil.canTrace(7346)
        return if (BuildType.isInternal()) "index" else null
    }

    /**
     * The body only delegates, so a hook can replace the whole list here or just the collection
     * step in collectPackages.
     */
    protected override fun getPackages(): List<ReactPackage> {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 7347)) {
            val value = ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 7347)
            return value as List<ReactPackage>
        }
        ThunderUtil.canTrace(7347)

        return collectPackages()
    }

    /**
     * Developer support is on when BuildType reports either an internal or a dev build.
     */
    override fun getUseDeveloperSupport(): Boolean {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 7348)) {
            val value = ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 7348)
            return value as Boolean
        }
        ThunderUtil.canTrace(7348)
        return BuildType.isInternal() || BuildType.isDev()
    }

    /**
     * Nullable because the base property is; the body returns true.
     */
    override val isHermesEnabled: Boolean?
        get() {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 7345)) {
                return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 7345) as Boolean?
            }
            ThunderUtil.canTrace(7345)
            return true
        }

    /**
     * Unlike the other members, this has no thunder guard, so a hook cannot change it.
     */
    override val isNewArchEnabled: Boolean
        get() = true

    /**
     * Unlike the default host, this fixes the bundle loader to CbgJSBundleLoader and the starting
     * lifecycle to BEFORE_CREATE, and it adds each package from getPackages one by one before
     * building.
     */
    override fun createReactInstanceManager(): ReactInstanceManager {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 7350)) {
            return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 7350) as ReactInstanceManager
        }
        ThunderUtil.canTrace(7350)
        // The START and END markers bracket the whole build, including collecting packages.
        ReactMarker.logMarker(ReactMarkerConstants.BUILD_REACT_INSTANCE_MANAGER_START)
        val builder: ReactInstanceManagerBuilder =
            ReactInstanceManager.builder()
                .setApplication(application)
                .setJSMainModulePath(getJSMainModuleName())
                .setUseDeveloperSupport(getUseDeveloperSupport())
                .setDevSupportManagerFactory(getDevSupportManagerFactory())
                .setDevLoadingViewManager(getDevLoadingViewManager())
                .setRequireActivity(getShouldRequireActivity())
                .setSurfaceDelegateFactory(getSurfaceDelegateFactory())
                .setLazyViewManagersEnabled(getLazyViewManagersEnabled())
                .setRedBoxHandler(getRedBoxHandler())
                .setJavaScriptExecutorFactory(getJavaScriptExecutorFactory())
                .setJSIModulesPackage(getJSIModulePackage())
                .setInitialLifecycleState(LifecycleState.BEFORE_CREATE)
                .setJSBundleLoader(CbgJSBundleLoader)
                .setReactPackageTurboModuleManagerDelegateBuilder(
                    getReactPackageTurboModuleManagerDelegateBuilder()
                )
        for (reactPackage in getPackages()) {
            builder.addPackage(reactPackage)
        }
        // Internal builds keep the default exception handling; other builds send each JS exception
        // to reportException, which checks suppressReports when the exception happens, not when
        // the handler is set.
        if (!BuildType.isInternal()) {
            builder.setJSExceptionHandler { exception ->
                reportException(this, exception)
            }
        }
        val manager = builder.build()
        manager.setUseFallbackBundle(true)
        ReactMarker.logMarker(ReactMarkerConstants.BUILD_REACT_INSTANCE_MANAGER_END)

        return manager
    }

    /**
     * Loads the Hermes native library before creating the factory; on UnsatisfiedLinkError it logs
     * and returns null, which createReactInstanceManager passes on to
     * setJavaScriptExecutorFactory.
     */
    override fun getJavaScriptExecutorFactory(): JavaScriptExecutorFactory? {
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 7351)) {
            return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 7351) as JavaScriptExecutorFactory?
        }
        ThunderUtil.canTrace(7351)
        try {
            HermesExecutor.loadLibrary()
            return HermesExecutorFactory()
        } catch (e: UnsatisfiedLinkError) {
            FLog.e("CbgReactNativeHost", "Unable to load Hermes. Your application is not built correctly and will fail to execute")
            return null
        }
    }

    /**
     * Only this class writes suppressReports, and only to true, so once it is called reporting
     * stays off for this host.
     */
    fun disableReports() {
        this.suppressReports = true
    }
}
