/*
 * Decides whether the app shows its dark skin and returns colours, drawables and resource ids that
 * match the skin now showing. setupDarkModeSdk must run first: it builds the SkinViewRegistry with
 * its inflaters, and until then isDarkMode answers false and the adaptive getters read the normal
 * resources. initDarkMode and followSystemDarkConfig read the night bits of an activity's
 * configuration. When the user follows the system setting, followSystemDarkConfig calls
 * applyDarkMode, which asks the registry to load the dark skin or restore the default one. On a
 * successful switch, a wrapping callback recolours the current activity's navigation bar and
 * notifies the registered listeners.
 */
package app.darkmode

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.AnyRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import com.netease.cbg.CbgApp
import com.netease.cbg.R
import com.netease.cbg.common.BuildType
import com.netease.cbg.config.GlobalManualCenterConfig
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.setting.AppSettings
import com.netease.cbgbase.common.AppContext
import com.netease.cbgbase.common.LogHelper
import dranera.MainThreadErrorCatcher
import skin.SkinViewRegistry
import skin.Skinnable
import skin.SkinViewRegistry.ThemeCallback
import skininflater.SkinAppCompatInflater
import skininflater.SkinConstraintInflater
import skininflater.SkinMaterialInflater
import skinres.SkinResources
import app.view.CompatViewFactory

object DarkModeManager {
    /** The names the callers reach this object by. */
    @JvmField
    val instance: DarkModeManager = this

    @JvmField
    val Companion: DarkModeManager = this

    @JvmField
    val ColorHelper: DarkModeManager = this

    // The other names callers use for the adaptive colours, drawables and mode checks below.
    fun getColor(@ColorRes resId: Int): Int = getAdaptiveColor(resId)

    fun getColor(context: Context, @ColorRes resId: Int): Int = getAdaptiveColor(context, resId)

    fun getSkinColor(@ColorRes resId: Int): Int = getAdaptiveColor(resId)

    fun getThemeColor(@ColorRes resId: Int): Int = getAdaptiveColor(resId)

    fun getThemeColor(context: Context, @ColorRes resId: Int): Int = getAdaptiveColor(context, resId)

    fun getContextColor(context: Context, @ColorRes resId: Int): Int = getAdaptiveColor(context, resId)

    fun getDrawable(context: Context, @DrawableRes resId: Int): Drawable? = getAdaptiveDrawable(context, resId)

    fun isDarkModeOn(): Boolean = isDarkMode()

    fun isNightModeActive(context: Context?): Boolean = isDarkModeEnabled(context)

    fun isFollowSystem(): Boolean = isFollowSystemSetting()

    // Hot-patch hook checked at the start of each method.
    @JvmField
    var thunder: Thunder? = null
    /**
     * Set from the configuration by initDarkMode and followSystemDarkConfig, or directly by
     * setAppDarkMode. It is read only by isAppDarkMode and by followSystemDarkConfig right after
     * it sets it. The skin actually showing is held by the registry, not here.
     */
    private var appDarkMode = false
    /**
     * Set by the first initDarkMode that gets past the test-build check; later calls return early
     * unless force is true.
     */
    private var configApplied = false
    /**
     * When true, followSystemDarkConfig turns dark mode on without looking at the configuration or
     * the follow-system setting.
     */
    private var darkModePending = false
    /**
     * Called in insertion order after each successful switch that asked to notify. Because this is
     * an ArrayList, a listener added twice is called twice.
     */
    private val listeners = ArrayList<DarkModeListener>()

    interface DarkModeListener {
        fun onChanged()
    }

    /**
     * Runs only from the success callbacks, so getAdaptiveColor already sees the new skin. It
     * touches only the activity AppContext reports as current, and skips one that is finishing or
     * has no window.
     */
    private fun applyNavigationBarColor() {
        val thunder2 = thunder
        if (thunder2 != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder2, false, 1902)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 1902)
            return
        }
        ThunderUtil.canTrace(1902)
        val activity: Activity = AppContext.getInstance().currentActivity ?: return
        if (activity.isFinishing) {
            return
        }
        val window: Window? = activity.window
        if (window != null) {
            window.navigationBarColor = getAdaptiveColor(R.color.contentAreaColor)
        }
    }

    /**
     * Target of the view id listener installed in setupDarkModeSdk; it forwards the registry's old
     * and new ids to traceViewIdChange for logging.
     */
    private fun relayViewIdChange(oldId: Int, newId: Int) {
        val thunder2 = thunder
        if (thunder2 != null) {
            val types = arrayOf<Class<*>?>(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            if (ThunderUtil.canDrop(arrayOf<Any?>(oldId, newId), types, null, thunder2, true, 1907)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(oldId, newId), types, null, thunder, true, 1907)
                return
            }
        }
        ThunderUtil.canTrace(1907)
        traceViewIdChange(oldId, newId)
    }

    /**
     * Draws view through a hardware layer whose paint carries a saturation matrix. With the
     * activity gray switch on, saturation 0 turns the view gray. With the switch off, only force
     * gets past the check, and saturation 1 then leaves the colours unchanged through the same
     * layer. A null view, or the switch off without force, changes nothing.
     */
    fun setViewGrayscale(view: View?, force: Boolean = false) {
        val thunder2 = thunder
        if (thunder2 != null) {
            val types = arrayOf<Class<*>?>(View::class.java, Boolean::class.javaPrimitiveType)
            if (ThunderUtil.canDrop(arrayOf<Any?>(view, force), types, this, thunder2, false, 1883)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(view, force), types, this, thunder, false, 1883)
                return
            }
        }
        ThunderUtil.canTrace(1883)
        if (view == null) {
            return
        }
        val isGrayscale: Boolean = GlobalManualCenterConfig.getInstance().activityGrayConfig.activityGray.value()
        if (!isGrayscale && !force) {
            return
        }
        val saturation = if (isGrayscale) 0.0f else 1.0f
        val paint = Paint()
        val colorMatrix = ColorMatrix()
        colorMatrix.setSaturation(saturation)
        paint.colorFilter = ColorMatrixColorFilter(colorMatrix)
        try {
            // 2 is View.LAYER_TYPE_HARDWARE. An exception here is reported to
            // MainThreadErrorCatcher instead of reaching the caller.
            view.setLayerType(2, paint)
            view.invalidate()
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportException(e)
        }
    }

    fun traceViewIdChange(oldId: Int, newId: Int) {
        val thunder2 = thunder
        if (thunder2 != null) {
            val types = arrayOf<Class<*>?>(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            if (ThunderUtil.canDrop(arrayOf<Any?>(oldId, newId), types, this, thunder2, false, 1884)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(oldId, newId), types, this, thunder, false, 1884)
                return
            }
        }
        ThunderUtil.canTrace(1884)
        // Example: old 5 and new 7 logs a line. A new id of -1, a new id equal to the old one, or
        // a new id at or above 100000000 logs nothing.
        if (newId != -1 && oldId != newId && newId < 100000000) {
            LogHelper.log("CbgSKinUtil", "traceViewIdChange old = $oldId, new = $newId")
        }
    }

    /**
     * The object keeps a strong reference to each listener until removeListener is called.
     */
    fun addListener(listener: DarkModeListener) {
        val thunder2 = thunder
        if (thunder2 != null) {
            val types = arrayOf<Class<*>?>(DarkModeListener::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(listener), types, this, thunder2, false, 1903)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(listener), types, this, thunder, false, 1903)
                return
            }
        }
        ThunderUtil.canTrace(1903)
        listeners.add(listener)
    }

    /**
     * ArrayList.remove drops only the first equal entry, and does nothing if listener was never
     * added.
     */
    fun removeListener(listener: DarkModeListener) {
        listeners.remove(listener)
    }

    /**
     * Only stores the flag: no skin is loaded or restored, and isDarkMode is unaffected.
     */
    fun setAppDarkMode(z: Boolean) {
        appDarkMode = z
    }

    /**
     * Switches the registry's skin toward changeToDark. When the dark mode config switch is off,
     * it only restores the default skin if dark is showing, and passes callback straight through,
     * so no navigation bar update or listener call follows. Otherwise callback and notifyListeners
     * are wrapped in EnableCallback or DisableCallback, which do that follow-up on success.
     */
    fun applyDarkMode(changeToDark: Boolean, callback: ThemeCallback? = null, notifyListeners: Boolean = true) {
        val thunder2 = thunder
        if (thunder2 != null) {
            val types = arrayOf<Class<*>?>(Boolean::class.javaPrimitiveType, ThemeCallback::class.java, Boolean::class.javaPrimitiveType)
            if (ThunderUtil.canDrop(arrayOf<Any?>(changeToDark, callback, notifyListeners), types, this, thunder2, false, 1901)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(changeToDark, callback, notifyListeners), types, this, thunder, false, 1901)
                return
            }
        }
        ThunderUtil.canTrace(1901)
        if (!GlobalManualCenterConfig.getInstance().darkModeEnabled.value()) {
            LogHelper.log("check_dark_mode", "config now allowed")
            if (isDarkMode()) {
                SkinViewRegistry.getInstance().restoreDefault(callback)
            }
            return
        }
        LogHelper.log("check_dark_mode", "changeToDark = " + changeToDark + ", isAppDarkMode = " + isDarkMode())
        // Acts only when the requested mode differs from the current one. Example: dark showing
        // and changeToDark true gives true xor true = false, so it returns. Light showing and
        // changeToDark true gives true, so the dark skin loads.
        if (!(isDarkMode() xor changeToDark)) {
            return
        }
        if (changeToDark) {
            LogHelper.log("check_dark_mode", "open dark mode")
            SkinViewRegistry.loadDark(EnableCallback(callback, notifyListeners))
        } else {
            LogHelper.log("check_dark_mode", "close dark mode")
            SkinViewRegistry.getInstance().restoreDefault(DisableCallback(callback, notifyListeners))
        }
    }

    /**
     * configuration defaults to the activity's current one, which lets a caller pass the newer
     * Configuration it was handed instead. Test builds return at once, leaving toggleDarkMode as
     * their only way to switch.
     */
    fun followSystemDarkConfig(
        activity: Activity,
        configuration: Configuration = activity.resources.configuration,
        callback: ThemeCallback? = null
    ) {
        val thunder2 = thunder
        if (thunder2 != null) {
            val types = arrayOf<Class<*>?>(Activity::class.java, Configuration::class.java, ThemeCallback::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(activity, configuration, callback), types, this, thunder2, false, 1898)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(activity, configuration, callback), types, this, thunder, false, 1898)
                return
            }
        }
        ThunderUtil.canTrace(1898)
        if (BuildType.isTest()) {
            return
        }
        if (darkModePending) {
            applyDarkMode(true, callback)
            return
        }
        // 0x30 masks the night bits of uiMode; 32 means night mode is on.
        val isDarkModeConfig = (configuration.uiMode and 48) == 32
        LogHelper.log("check_dark_mode", "followSystemDarkConfig: $isDarkModeConfig")
        // Nothing is applied unless the user follows the system setting. The stored appDarkMode
        // is updated to isDarkModeConfig and then applied.
        if (!isFollowSystemSetting()) {
            return
        }
        appDarkMode = isDarkModeConfig
        applyDarkMode(appDarkMode, callback)
    }

    /**
     * Flips the skin that is showing, but only in test builds; in any other build the call does
     * nothing.
     */
    fun toggleDarkMode(callback: ThemeCallback? = null) {
        val thunder2 = thunder
        if (thunder2 != null) {
            val types = arrayOf<Class<*>?>(ThemeCallback::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(callback), types, this, thunder2, false, 1899)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(callback), types, this, thunder, false, 1899)
                return
            }
        }
        ThunderUtil.canTrace(1899)
        if (BuildType.isTest()) {
            applyDarkMode(!isDarkMode(), callback)
        }
    }

    /**
     * Derived from the registry state through isDarkMode, not from appDarkMode.
     */
    fun getModeName(): String {
        val thunder2 = thunder
        if (thunder2 != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder2, false, 1893)) {
            return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 1893) as String
        }
        ThunderUtil.canTrace(1893)
        return if (isDarkMode()) "dark" else "light"
    }

    /**
     * Resolves against the application context from CbgApp.getContext(). In dark mode
     * SkinResources resolves the colour; otherwise ContextCompat reads the normal resource.
     */
    fun getAdaptiveColor(@ColorRes resId: Int): Int {
        val thunder2 = thunder
        if (thunder2 != null) {
            val types = arrayOf<Class<*>?>(Int::class.javaPrimitiveType)
            if (ThunderUtil.canDrop(arrayOf<Any?>(resId), types, this, thunder2, false, 1889)) {
                return ThunderUtil.drop(arrayOf<Any?>(resId), types, this, thunder, false, 1889) as Int
            }
        }
        ThunderUtil.canTrace(1889)
        return if (isDarkModeEnabled(CbgApp.getContext())) SkinResources.getColor(CbgApp.getContext(), resId) else ContextCompat.getColor(CbgApp.getContext(), resId)
    }

    /**
     * Makes the same choice as the one-argument overload, but both lookups read from the given
     * context.
     */
    fun getAdaptiveColor(context: Context, @ColorRes resId: Int): Int {
        val thunder2 = thunder
        if (thunder2 != null) {
            val types = arrayOf<Class<*>?>(Context::class.java, Int::class.javaPrimitiveType)
            if (ThunderUtil.canDrop(arrayOf<Any?>(context, resId), types, this, thunder2, false, 1888)) {
                return ThunderUtil.drop(arrayOf<Any?>(context, resId), types, this, thunder, false, 1888) as Int
            }
        }
        ThunderUtil.canTrace(1888)
        return if (isDarkModeEnabled(context)) SkinResources.getColor(context, resId) else ContextCompat.getColor(context, resId)
    }

    /**
     * The result is nullable, so callers must handle a missing list in either mode.
     */
    fun getAdaptiveColorStateList(context: Context, @ColorRes resId: Int): ColorStateList? {
        val thunder2 = thunder
        if (thunder2 != null) {
            val types = arrayOf<Class<*>?>(Context::class.java, Int::class.javaPrimitiveType)
            if (ThunderUtil.canDrop(arrayOf<Any?>(context, resId), types, this, thunder2, false, 1891)) {
                return ThunderUtil.drop(arrayOf<Any?>(context, resId), types, this, thunder, false, 1891) as ColorStateList?
            }
        }
        ThunderUtil.canTrace(1891)
        return if (isDarkModeEnabled(context)) SkinResources.getColorStateList(context, resId) else ContextCompat.getColorStateList(context, resId)
    }

    fun getAdaptiveDrawable(context: Context, @DrawableRes resId: Int): Drawable? {
        val thunder2 = thunder
        if (thunder2 != null) {
            val types = arrayOf<Class<*>?>(Context::class.java, Int::class.javaPrimitiveType)
            if (ThunderUtil.canDrop(arrayOf<Any?>(context, resId), types, this, thunder2, false, 1886)) {
                return ThunderUtil.drop(arrayOf<Any?>(context, resId), types, this, thunder, false, 1886) as Drawable?
            }
        }
        ThunderUtil.canTrace(1886)
        return if (isDarkModeEnabled(context)) SkinResources.getDrawable(context, resId) else ContextCompat.getDrawable(context, resId)
    }

    /**
     * Checks isDarkMode directly. isDarkModeEnabled returns that same value, so this makes the
     * same choice as the context overload, using the application context.
     */
    fun getAdaptiveDrawable(@DrawableRes resId: Int): Drawable? {
        val thunder2 = thunder
        if (thunder2 != null) {
            val types = arrayOf<Class<*>?>(Int::class.javaPrimitiveType)
            if (ThunderUtil.canDrop(arrayOf<Any?>(resId), types, this, thunder2, false, 1887)) {
                return ThunderUtil.drop(arrayOf<Any?>(resId), types, this, thunder, false, 1887) as Drawable?
            }
        }
        ThunderUtil.canTrace(1887)
        return if (isDarkMode()) SkinResources.getDrawable(CbgApp.getContext(), resId) else ContextCompat.getDrawable(CbgApp.getContext(), resId)
    }

    /**
     * Always the normal resource value, whatever skin is showing, for colours that must not follow
     * dark mode.
     */
    fun getAppColor(@ColorRes resId: Int): Int {
        val thunder2 = thunder
        if (thunder2 != null) {
            val types = arrayOf<Class<*>?>(Int::class.javaPrimitiveType)
            if (ThunderUtil.canDrop(arrayOf<Any?>(resId), types, this, thunder2, false, 1890)) {
                return ThunderUtil.drop(arrayOf<Any?>(resId), types, this, thunder, false, 1890) as Int
            }
        }
        ThunderUtil.canTrace(1890)
        return ContextCompat.getColor(CbgApp.getContext(), resId)
    }

    /**
     * In dark mode this returns the id SkinResources maps resId to, so the caller can load that id
     * through ordinary resource calls. In light mode resId comes back unchanged.
     */
    fun getAdaptiveResource(@AnyRes resId: Int): Int {
        val thunder2 = thunder
        if (thunder2 != null) {
            val types = arrayOf<Class<*>?>(Int::class.javaPrimitiveType)
            if (ThunderUtil.canDrop(arrayOf<Any?>(resId), types, this, thunder2, false, 1892)) {
                return ThunderUtil.drop(arrayOf<Any?>(resId), types, this, thunder, false, 1892) as Int
            }
        }
        ThunderUtil.canTrace(1892)
        return if (isDarkModeEnabled(CbgApp.getContext())) SkinResources.getInstance().getTargetResId(CbgApp.getContext(), resId) else resId
    }

    /**
     * Records whether the activity's configuration is in night mode, once unless force is true.
     * When the user does not follow the system, it sets AppCompat's default night mode from the
     * registry's state: 2 is MODE_NIGHT_YES and 1 is MODE_NIGHT_NO. Test builds return before
     * anything is recorded.
     */
    fun initDarkMode(activity: Activity, force: Boolean) {
        val thunder2 = thunder
        if (thunder2 != null) {
            val types = arrayOf<Class<*>?>(Activity::class.java, Boolean::class.javaPrimitiveType)
            if (ThunderUtil.canDrop(arrayOf<Any?>(activity, force), types, this, thunder, false, 1896)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(activity, force), types, this, thunder, false, 1896)
                return
            }
        }
        ThunderUtil.canTrace(1896)
        if (BuildType.isTest()) {
            return
        }
        if (configApplied && !force) {
            return
        }
        configApplied = true
        // Same night-bit test as in followSystemDarkConfig. Example: a uiMode of 0x21 masked with
        // 0x30 gives 0x20, which is 32, so appDarkMode becomes true.
        appDarkMode = (activity.resources.configuration.uiMode and 48) == 32
        if (!isFollowSystemSetting()) {
            AppCompatDelegate.setDefaultNightMode(if (isDarkMode()) 2 else 1)
        }
    }

    /**
     * Per-activity entry point. It is the same as followSystemDarkConfig with the activity's
     * current configuration and no callback.
     */
    fun applyActivityDarkMode(activity: Activity) {
        val thunder2 = thunder
        if (thunder2 != null) {
            val types = arrayOf<Class<*>?>(Activity::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(activity), types, this, thunder2, false, 1906)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(activity), types, this, thunder, false, 1906)
                return
            }
        }
        ThunderUtil.canTrace(1906)
        followSystemDarkConfig(activity)
    }

    /**
     * Must run before any skin switch, and before the adaptive getters can return skin values. The
     * inflaters are added in this order, status bar and window background skinning are turned off,
     * and load() ends the builder chain.
     */
    fun setupDarkModeSdk(application: Application) {
        val thunder2 = thunder
        if (thunder2 != null) {
            val types = arrayOf<Class<*>?>(Application::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(application), types, this, thunder2, false, 1885)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(application), types, this, thunder, false, 1885)
                return
            }
        }
        ThunderUtil.canTrace(1885)
        SkinViewRegistry.init(application)
            .addInflater(SkinAppCompatInflater())
            .addInflater(SkinMaterialInflater())
            .addInflater(SkinConstraintInflater())
            .addInflater(CompatViewFactory())
            .setStatusBarColorEnabled(false)
            .setWindowBackgroundEnabled(false)
            .load()
        // View id changes reported by the registry go to relayViewIdChange. The registry is then
        // given this list of two package names.
        val registry = SkinViewRegistry.getInstance().setViewIdChangeListener { oldId, newId -> relayViewIdChange(oldId, newId) }
        val packageNames = ArrayList<String>()
        packageNames.add("com.netease.cbg")
        packageNames.add("com.netease.xyqcbg")
        registry.setPackageNames(packageNames)
    }

    /** Recolours the navigation bar of the page view is on. */
    fun refreshNavigationBar(view: View?) {
        var context = view?.context
        // Activity is itself a ContextWrapper, so the loop stops at the first Activity. If the
        // chain holds no Activity, the safe cast below yields null and no window is touched.
        while (context is ContextWrapper && context !is Activity) {
            context = context.baseContext
        }
        (context as? Activity)?.window?.navigationBarColor = getAdaptiveColor(R.color.contentAreaColor)
    }

    /** Sets the current skin again on view and every skinnable view under it. */
    fun updateViewTheme(view: View?) {
        // A parent is reskinned before its children, depth first. A null view, or a leaf that is
        // not Skinnable, is passed over.
        if (view is Skinnable) {
            view.applySkin()
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                updateViewTheme(view.getChildAt(i))
            }
        }
    }

    fun isDarkMode(): Boolean {
        val thunder2 = thunder
        if (thunder2 != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder2, false, 1894)) {
            return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 1894) as Boolean
        }
        ThunderUtil.canTrace(1894)
        // getInstance is null before setupDarkModeSdk, and light mode is reported then.
        if (SkinViewRegistry.getInstance() == null) {
            return false
        }
        return SkinViewRegistry.getInstance().isDarkMode()
    }

    fun isDarkModeEnabled(ctx: Context?): Boolean {
        val thunder2 = thunder
        if (thunder2 != null) {
            val types = arrayOf<Class<*>?>(Context::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(ctx), types, this, thunder2, false, 1895)) {
                return ThunderUtil.drop(arrayOf<Any?>(ctx), types, this, thunder, false, 1895) as Boolean
            }
        }
        ThunderUtil.canTrace(1895)
        // The answer does not depend on ctx; it is whatever isDarkMode returns.
        return isDarkMode()
    }

    fun isFollowSystemSetting(): Boolean {
        val thunder2 = thunder
        if (thunder2 != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder2, false, 1897)) {
            return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunder, false, 1897) as Boolean
        }
        ThunderUtil.canTrace(1897)
        // followSystemDarkConfig applies nothing while this is false, and initDarkMode sets
        // AppCompat's night mode only while it is false.
        return AppSettings.getInstance().isOpenFollowDarkMode.value()
    }

    /**
     * Returns the stored flag, which can differ from isDarkMode, for example after setAppDarkMode
     * or when the config switch keeps the skin unchanged.
     */
    fun isAppDarkMode(): Boolean {
        return appDarkMode
    }

    /**
     * Wraps the caller's callback for a switch to dark. onStart and onFailed only forward, so a
     * failed switch never reaches the listeners. Its thunder field is separate from the manager's.
     */
    private class EnableCallback(
        private val callback: ThemeCallback?,
        private val notifyListeners: Boolean
    ) : ThemeCallback {
        companion object {
            @JvmField
            var thunder: Thunder? = null
        }

        override fun onFailed(failReason: String?) {
            val thunder2 = thunder
            if (thunder2 != null) {
                val types = arrayOf<Class<*>?>(String::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(failReason), types, this, thunder2, false, 1925)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(failReason), types, this, thunder, false, 1925)
                    return
                }
            }
            ThunderUtil.canTrace(1925)
            val themeCallback = callback
            themeCallback?.onFailed(failReason)
        }

        override fun onStart() {
            val thunder2 = thunder
            if (thunder2 != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder2, false, 1923)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 1923)
                return
            }
            ThunderUtil.canTrace(1923)
            val themeCallback = callback
            themeCallback?.onStart()
        }

        override fun onSuccess() {
            val thunder2 = thunder
            if (thunder2 != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder2, false, 1924)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 1924)
                return
            }
            ThunderUtil.canTrace(1924)
            val themeCallback = callback
            // The caller's callback runs before the navigation bar is recoloured and before the
            // listeners are called.
            themeCallback?.onSuccess()
            DarkModeManager.applyNavigationBarColor()
            // With notifyListeners false, only the caller's callback and the navigation bar see
            // the change.
            if (notifyListeners) {
                val it = listeners.iterator()
                while (it.hasNext()) {
                    it.next().onChanged()
                }
            }
        }
    }

    /**
     * Follows the same sequence as EnableCallback, for a switch back to the default skin.
     */
    private class DisableCallback(
        private val callback: ThemeCallback?,
        private val notifyListeners: Boolean
    ) : ThemeCallback {
        companion object {
            @JvmField
            var thunder: Thunder? = null
        }

        override fun onFailed(failReason: String?) {
            val thunder2 = thunder
            if (thunder2 != null) {
                val types = arrayOf<Class<*>?>(String::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(failReason), types, this, thunder2, false, 1922)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(failReason), types, this, thunder, false, 1922)
                    return
                }
            }
            ThunderUtil.canTrace(1922)
            val themeCallback = callback
            themeCallback?.onFailed(failReason)
        }

        override fun onStart() {
            val thunder2 = thunder
            if (thunder2 != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder2, false, 1920)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 1920)
                return
            }
            ThunderUtil.canTrace(1920)
            val themeCallback = callback
            themeCallback?.onStart()
        }

        override fun onSuccess() {
            val thunder2 = thunder
            if (thunder2 != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder2, false, 1921)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 1921)
                return
            }
            ThunderUtil.canTrace(1921)
            val themeCallback = callback
            // Order matches EnableCallback: caller's callback, then navigation bar, then
            // listeners.
            themeCallback?.onSuccess()
            DarkModeManager.applyNavigationBarColor()
            if (notifyListeners) {
                val it = listeners.iterator()
                while (it.hasNext()) {
                    it.next().onChanged()
                }
            }
        }
    }
}
