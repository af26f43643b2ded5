/*
 * Base activity whose final lifecycle overrides run the framework callback first and then a
 * matching open hook such as onSafeCreate or onSafeResume. Any Exception thrown by a hook is
 * caught and passed to MainThreadErrorCatcher.reportPageError, so the lifecycle continues.
 * Exceptions from the super calls are not caught. Subclasses must override the hooks, because the
 * lifecycle methods themselves are final. Each guarded method passes its own number to canDrop and
 * canTrace.
 */
package com.netease.cbg.base

import android.os.Bundle
import android.os.PersistableBundle
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import dranera.MainThreadErrorCatcher

open class SafePageActivity : CbgBaseActivity() {

    /**
     * While thunder is null, every guarded method runs its own body.
     */
    companion object {
        @JvmField
        var thunder: Thunder? = null
    }

    /**
     * onSafeAttach runs only after super.onAttachedToWindow has returned.
     */
    final override fun onAttachedToWindow() {
        // When thunder is set and canDrop accepts, dropVoid runs and the method returns. Both
        // super and the hook are skipped.
        thunder?.takeIf { ThunderUtil.canDrop(arrayOf(), null, this, it, false, 5870) }?.let { ThunderUtil.dropVoid(arrayOf(), null, this, it, false, 5870); return }
        ThunderUtil.canTrace(5870)
        super.onAttachedToWindow()
        try {
            onSafeAttach()
        } catch (ex: Exception) {
            MainThreadErrorCatcher.reportPageError(this, e = ex)
        }
    }

    /**
     * Android calls this overload only for activities that persist across reboots. If the chain
     * keeps Activity's default, super calls the one-argument onCreate, so onSafeCreate runs before
     * onCreateExtra.
     */
    final override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        thunder?.takeIf { ThunderUtil.canDrop(arrayOf(savedInstanceState, persistentState), arrayOf<Class<*>>(Bundle::class.java, PersistableBundle::class.java), this, it, false, 5872) }?.let { ThunderUtil.dropVoid(arrayOf(savedInstanceState, persistentState), arrayOf<Class<*>>(Bundle::class.java, PersistableBundle::class.java), this, it, false, 5872); return }
        ThunderUtil.canTrace(5872)
        super.onCreate(savedInstanceState, persistentState)
        try {
            onCreateExtra(savedInstanceState, persistentState)
        } catch (ex: Exception) {
            MainThreadErrorCatcher.reportPageError(this, e = ex)
        }
    }

    /**
     * Empty by default; its exceptions are reported, not thrown.
     */
    open fun onCreateExtra(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {

    }

    /**
     * The usual entry point: super.onCreate completes, including any state restore, before
     * onSafeCreate sees the same bundle.
     */
    protected final override fun onCreate(savedInstanceState: Bundle?) {
        thunder?.takeIf { ThunderUtil.canDrop(arrayOf(savedInstanceState), arrayOf<Class<*>>(Bundle::class.java), this, it, false, 5871) }?.let { ThunderUtil.dropVoid(arrayOf(savedInstanceState), arrayOf<Class<*>>(Bundle::class.java), this, it, false, 5871); return }
        ThunderUtil.canTrace(5871)
        super.onCreate(savedInstanceState)
        try {
            onSafeCreate(savedInstanceState)
        } catch (ex: Exception) {
            MainThreadErrorCatcher.reportPageError(this, e = ex)
        }
    }

    /**
     * Empty by default, so subclasses override only the hooks they need.
     */
    open fun onSafeAttach() {

    }

    open fun onSafeCreate(savedInstanceState: Bundle?) {

    }

    /**
     * A failing onSafeStart is reported while the activity still counts as started, since super
     * already ran.
     */
    protected final override fun onStart() {
        thunder?.takeIf { ThunderUtil.canDrop(arrayOf(), null, this, it, false, 5873) }?.let { ThunderUtil.dropVoid(arrayOf(), null, this, it, false, 5873); return }
        ThunderUtil.canTrace(5873)
        super.onStart()
        try {
            onSafeStart()
        } catch (ex: Exception) {
            MainThreadErrorCatcher.reportPageError(this, e = ex)
        }
    }

    open fun onSafeStart() {

    }

    /**
     * Resume completes in the framework even if onSafeResume throws.
     */
    protected final override fun onResume() {
        thunder?.takeIf { ThunderUtil.canDrop(arrayOf(), null, this, it, false, 5874) }?.let { ThunderUtil.dropVoid(arrayOf(), null, this, it, false, 5874); return }
        ThunderUtil.canTrace(5874)
        super.onResume()
        try {
            onSafeResume()
        } catch (ex: Exception) {
            MainThreadErrorCatcher.reportPageError(this, e = ex)
        }
    }

    open fun onSafeResume() {

    }

    /**
     * As in every override here, super runs before the hook, so onSafePause runs after the
     * framework has already paused.
     */
    protected final override fun onPause() {
        thunder?.takeIf { ThunderUtil.canDrop(arrayOf(), null, this, it, false, 5876) }?.let { ThunderUtil.dropVoid(arrayOf(), null, this, it, false, 5876); return }
        ThunderUtil.canTrace(5876)
        super.onPause()
        try {
            onSafePause()
        } catch (ex: Exception) {
            MainThreadErrorCatcher.reportPageError(this, e = ex)
        }
    }

    open fun onSafePause() {

    }

    /**
     * onSafeStop runs after super.onStop, and its exceptions are reported only.
     */
    protected final override fun onStop() {
        thunder?.takeIf { ThunderUtil.canDrop(arrayOf(), null, this, it, false, 5875) }?.let { ThunderUtil.dropVoid(arrayOf(), null, this, it, false, 5875); return }
        ThunderUtil.canTrace(5875)
        super.onStop()
        try {
            onSafeStop()
        } catch (ex: Exception) {
            MainThreadErrorCatcher.reportPageError(this, e = ex)
        }
    }

    open fun onSafeStop() {

    }

    /**
     * Declared apart from its caller; it is invoked from onDestroy below.
     */
    open fun onSafeDestroy() {

    }

    /**
     * onSafeDetach runs after the window detach has been handled by super.
     */
    final override fun onDetachedFromWindow() {
        thunder?.takeIf { ThunderUtil.canDrop(arrayOf(), null, this, it, false, 5877) }?.let { ThunderUtil.dropVoid(arrayOf(), null, this, it, false, 5877); return }
        ThunderUtil.canTrace(5877)
        super.onDetachedFromWindow()
        try {
            onSafeDetach()
        } catch (ex: Exception) {
            MainThreadErrorCatcher.reportPageError(this, e = ex)
        }
    }

    open fun onSafeDetach() {

    }

    /**
     * Because super.onDestroy has already run, an exception in onSafeDestroy is reported but the
     * activity is still destroyed.
     */
    final override fun onDestroy() {
        thunder?.takeIf { ThunderUtil.canDrop(arrayOf(), null, this, it, false, 5878) }?.let { ThunderUtil.dropVoid(arrayOf(), null, this, it, false, 5878); return }
        ThunderUtil.canTrace(5878)
        super.onDestroy()
        try {
            onSafeDestroy()
        } catch (ex: Exception) {
            MainThreadErrorCatcher.reportPageError(this, e = ex)
        }
    }
}
