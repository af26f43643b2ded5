/*
 * Wraps each Fragment lifecycle callback in a method, most of them final, that first runs a guard
 * through ThunderUtil, then calls the superclass, then calls a matching open page hook inside a
 * try block. Any Exception from a hook goes to MainThreadErrorCatcher.reportPageError instead of
 * up the call stack. Subclasses override the onPage hooks, getLayoutId, createPageView and
 * onViewInflated rather than the lifecycle methods. The static thunder46 field is shared by every
 * instance: while it is null the guard is skipped, and when it is set, ThunderUtil.canDrop can
 * make any wrapper return early without calling super or its hook.
 */
package com.netease.cbg.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.netease.cbg.fragment.BaseSwitchFragment
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import dranera.MainThreadErrorCatcher

/**
 * Forwards lifecycle callbacks to overridable page hooks and reports
 * exceptions thrown by those hooks instead of letting them crash.
 */
open class SafePageFragment : BaseSwitchFragment() {

    /**
     * Every wrapper follows this pattern. One integer is passed to canDrop, dropVoid and canTrace.
     * If canDrop returns true, dropVoid runs and the method returns before super.onPause and
     * onPagePause. The superclass runs before the hook, so the hook sees the state it leaves
     * behind.
     */
    final override fun onPause() {
        val thunder = thunder46
        if (thunder != null && ThunderUtil.canDrop(emptyArray<Any>(), null, this, thunder, false, 5861)) {
            ThunderUtil.dropVoid(emptyArray<Any>(), null, this, thunder46, false, 5861)
            return
        }
        ThunderUtil.canTrace(5861)
        super.onPause()
        try {
            onPagePause()
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportPageError(safePageFragment = this, e = e)
        }
    }

    /**
     * Unlike the other lifecycle wrappers, this one is not final. A subclass may override it, and
     * if that override does not call super, neither the guard nor onPageDestroyView runs.
     */
    override fun onDestroyView() {
        val thunder = thunder46
        if (thunder != null && ThunderUtil.canDrop(emptyArray<Any>(), null, this, thunder, false, 5862)) {
            ThunderUtil.dropVoid(emptyArray<Any>(), null, this, thunder46, false, 5862)
            return
        }
        ThunderUtil.canTrace(5862)
        super.onDestroyView()
        try {
            onPageDestroyView()
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportPageError(safePageFragment = this, e = e)
        }
    }


    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val thunder = thunder46
        if (thunder != null) {
            // The parameter types are listed explicitly because savedInstanceState can be null, so
            // the argument array alone cannot reveal every type.
            val paramTypes = arrayOf<Class<*>>(View::class.java, Bundle::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(view, savedInstanceState), paramTypes, this, thunder, false, 5856)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(view, savedInstanceState), paramTypes, this, thunder46, false, 5856)
                return
            }
        }
        ThunderUtil.canTrace(5856)
        super.onViewCreated(view, savedInstanceState)
        try {
            // Runs after super.onViewCreated and receives the same view that onCreateView
            // returned.
            onPageViewCreated(view, savedInstanceState)
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportPageError(safePageFragment = this, e = e)
        }

    }


    final override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (thunder46 != null) {
            // In Kotlin, Boolean::class.java is the primitive boolean class, while the argument
            // array holds the value boxed.
            val paramTypes = arrayOf<Class<*>>(Boolean::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(isVisibleToUser), paramTypes, this, thunder46, false, 5857)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(isVisibleToUser), paramTypes, this, thunder46, false, 5857)
                return
            }
        }
        ThunderUtil.canTrace(5857)
        super.setUserVisibleHint(isVisibleToUser)
        try {
            // The hook gets the flag only after super.setUserVisibleHint has handled it.
            onUserVisibleChanged(isVisibleToUser)
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportPageError(safePageFragment = this, e = e)
        }

    }

    final override fun onActivityCreated(savedInstanceState: Bundle?) {
        val thunder = thunder46
        if (thunder != null) {
            val paramTypes = arrayOf<Class<*>>(Bundle::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(savedInstanceState), paramTypes, this, thunder, false, 5855)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(savedInstanceState), paramTypes, this, thunder46, false, 5855)
                return
            }
        }
        ThunderUtil.canTrace(5855)
        super.onActivityCreated(savedInstanceState)
        try {
            // Like every other hook call, this one is skipped entirely when the guard above
            // returns early.
            onPageActivityCreated(savedInstanceState)
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportPageError(safePageFragment = this, e = e)
        }

    }

    /**
     * The two attach overloads are wrapped separately. Each has its own guard id and its own hook:
     * onPageAttachActivity here and onPageAttachContext below.
     */
    final override fun onAttach(activity: Activity) {
        val thunder = thunder46
        if (thunder != null) {
            val paramTypes = arrayOf<Class<*>>(Activity::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(activity), paramTypes, this, thunder, false, 5851)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(activity), paramTypes, this, thunder46, false, 5851)
                return
            }
        }
        ThunderUtil.canTrace(5851)
        super.onAttach(activity)
        try {
            onPageAttachActivity(activity)
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportPageError(safePageFragment = this, e = e)
        }

    }

    final override fun onAttach(context: Context) {
        val thunder = thunder46
        if (thunder != null) {
            val paramTypes = arrayOf<Class<*>>(Context::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(context), paramTypes, this, thunder, false, 5852)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(context), paramTypes, this, thunder46, false, 5852)
                return
            }
        }
        ThunderUtil.canTrace(5852)
        super.onAttach(context)
        try {
            onPageAttachContext(context)
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportPageError(safePageFragment = this, e = e)
        }

    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        val thunder = thunder46
        if (thunder != null) {
            val paramTypes = arrayOf<Class<*>>(Bundle::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(savedInstanceState), paramTypes, this, thunder, false, 5853)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(savedInstanceState), paramTypes, this, thunder46, false, 5853)
                return
            }
        }
        ThunderUtil.canTrace(5853)
        super.onCreate(savedInstanceState)
        try {
            // Runs before onCreateView, so fields a subclass sets up in onPageCreate are available
            // in createPageView or onViewInflated, provided neither guard returned early.
            onPageCreate(savedInstanceState)
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportPageError(safePageFragment = this, e = e)
        }

    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val thunder = thunder46
        if (thunder != null) {
            val paramTypes = arrayOf<Class<*>>(LayoutInflater::class.java, ViewGroup::class.java, Bundle::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(inflater, container, savedInstanceState), paramTypes, this, thunder, false, 5854)) {
                // The guard's result is cast to View? and returned in place of the normal view. A
                // result that is not a View would throw ClassCastException at this cast.
                return ThunderUtil.drop(arrayOf<Any?>(inflater, container, savedInstanceState),
                        paramTypes, this, thunder46, false, 5854) as View?
            }
        }
        ThunderUtil.canTrace(5854)
        // Starts as null so that a createPageView that throws leaves the fragment with no view
        // instead of crashing.
        var root: View? = null
        // -1 selects the programmatic path. For example, getLayoutId returns -1 by default, so a
        // subclass that overrides neither method calls createPageView, which returns null by
        // default. The inflate branch calls getLayoutId a second time.
        if (getLayoutId() == -1) {
            try {
                root = createPageView(inflater, container, savedInstanceState)
            } catch (e: Exception) {
                MainThreadErrorCatcher.reportPageError(safePageFragment = this, e = e)
            }

        } else {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself. Errors thrown by inflate are outside any try and propagate.
            root = inflater.inflate(getLayoutId(), container, false)
            try {
                // An exception here is reported, but root is still returned, so the page can show
                // a view whose setup stopped partway.
                onViewInflated(root)
            } catch (e: Exception) {
                MainThreadErrorCatcher.reportPageError(safePageFragment = this, e = e)
            }

        }
        // Unlike the other wrappers, this method never calls super.onCreateView; the view comes
        // only from the two branches above.
        return root
    }

    final override fun onDestroy() {
        val thunder = thunder46
        if (thunder != null && ThunderUtil.canDrop(emptyArray<Any>(), null, this, thunder, false, 5863)) {
            ThunderUtil.dropVoid(emptyArray<Any>(), null, this, thunder46, false, 5863)
            return
        }
        ThunderUtil.canTrace(5863)
        // super.onDestroy runs before onPageDestroy, in the same order as every other wrapper.
        super.onDestroy()
        try {
            onPageDestroy()
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportPageError(safePageFragment = this, e = e)
        }

    }

    final override fun onDetach() {
        val thunder = thunder46
        if (thunder != null && ThunderUtil.canDrop(emptyArray<Any>(), null, this, thunder, false, 5864)) {
            ThunderUtil.dropVoid(emptyArray<Any>(), null, this, thunder46, false, 5864)
            return
        }
        ThunderUtil.canTrace(5864)
        super.onDetach()
        try {
            onPageDetach()
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportPageError(safePageFragment = this, e = e)
        }

    }

    final override fun onResume() {
        val thunder = thunder46
        if (thunder != null && ThunderUtil.canDrop(emptyArray<Any>(), null, this, thunder, false, 5859)) {
            ThunderUtil.dropVoid(emptyArray<Any>(), null, this, thunder46, false, 5859)
            return
        }
        ThunderUtil.canTrace(5859)
        super.onResume()
        try {
            onPageResume()
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportPageError(safePageFragment = this, e = e)
        }

    }

    final override fun onStart() {
        val thunder = thunder46
        if (thunder != null && ThunderUtil.canDrop(emptyArray<Any>(), null, this, thunder, false, 5858)) {
            ThunderUtil.dropVoid(emptyArray<Any>(), null, this, thunder46, false, 5858)
            return
        }
        ThunderUtil.canTrace(5858)
        super.onStart()
        try {
            onPageStart()
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportPageError(safePageFragment = this, e = e)
        }

    }

    final override fun onStop() {
        val thunder = thunder46
        if (thunder != null && ThunderUtil.canDrop(emptyArray<Any>(), null, this, thunder, false, 5860)) {
            ThunderUtil.dropVoid(emptyArray<Any>(), null, this, thunder46, false, 5860)
            return
        }
        ThunderUtil.canTrace(5860)
        super.onStop()
        try {
            onPageStop()
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportPageError(safePageFragment = this, e = e)
        }

    }

    /** Layout resource to inflate, or -1 to build the view in [createPageView]. */
    @LayoutRes
    open fun getLayoutId(): Int {
        return -1
    }

    /**
     * The default body does nothing beyond the guard and the trace. It is called only from
     * onCreateView on the layout-id path, with the freshly inflated root before the root is
     * attached.
     */
    open fun onViewInflated(view: View) {
        val thunder = thunder46
        if (thunder != null) {
            val paramTypes = arrayOf<Class<*>>(View::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(view), paramTypes, this, thunder, false, 5868)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(view), paramTypes, this, thunder46, false, 5868)
                return
            }
        }
        ThunderUtil.canTrace(5868)
    }

    /**
     * Empty hooks such as this one are called from their wrapper after super, inside the reporting
     * try block, so an exception thrown by an override is reported rather than rethrown.
     */
    open fun onPageActivityCreated(savedInstanceState: Bundle?) {}

    /**
     * Some open hooks carry their own guard with a separate id. A subclass override that calls
     * super therefore also goes through canDrop, while one that does not call super bypasses that
     * guard.
     */
    open fun onPageAttachActivity(activity: Activity) {
        val thunder = thunder46
        if (thunder != null) {
            val paramTypes = arrayOf<Class<*>>(Activity::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(activity), paramTypes, this, thunder, false, 5865)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(activity), paramTypes, this, thunder46, false, 5865)
                return
            }
        }
        ThunderUtil.canTrace(5865)
    }

    open fun onPageAttachContext(context: Context) {
        val thunder = thunder46
        if (thunder != null) {
            val paramTypes = arrayOf<Class<*>>(Context::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(context), paramTypes, this, thunder, false, 5866)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(context), paramTypes, this, thunder46, false, 5866)
                return
            }
        }
        ThunderUtil.canTrace(5866)
    }

    open fun onPageCreate(savedInstanceState: Bundle?) {}

    /**
     * Returns null unless it is overridden or the guard supplies a value. On the -1 layout path, a
     * null result means the fragment has no view, and Android then skips onViewCreated, so
     * onPageViewCreated is not called either.
     */
    open fun createPageView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val thunder = thunder46
        if (thunder != null) {
            val paramTypes = arrayOf<Class<*>>(LayoutInflater::class.java, ViewGroup::class.java, Bundle::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(inflater, container, savedInstanceState), paramTypes, this, thunder, false, 5867)) {
                return ThunderUtil.drop(arrayOf<Any?>(inflater, container, savedInstanceState),
                        paramTypes, this, thunder46, false, 5867) as View?
            }
        }
        ThunderUtil.canTrace(5867)
        return null
    }

    open fun onPageDestroy() {}

    open fun onPageDestroyView() {}

    open fun onPageDetach() {}

    open fun onPagePause() {}

    open fun onPageResume() {}

    open fun onPageStart() {}

    open fun onPageStop() {}

    /**
     * The default does nothing but the guard. It is called from onViewCreated with the view and a
     * saved state that may be null.
     */
    open fun onPageViewCreated(view: View, savedInstanceState: Bundle?) {
        val thunder = thunder46
        if (thunder != null) {
            val paramTypes = arrayOf<Class<*>>(View::class.java, Bundle::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(view, savedInstanceState), paramTypes, this, thunder, false, 5869)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(view, savedInstanceState), paramTypes, this, thunder46, false, 5869)
                return
            }
        }
        ThunderUtil.canTrace(5869)
    }

    /**
     * Receives the same flag that was passed to setUserVisibleHint, after super has handled it.
     */
    open fun onUserVisibleChanged(isVisibleToUser: Boolean) {}

    companion object {
        @JvmField
        var thunder46: Thunder? = null
    }
}
