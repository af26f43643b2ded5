/*
 * Hosts one HomeFragmentNew child in the layout_fragment container of its own layout, and rebuilds
 * that child when the product key or the NewHomeConfig waterfall mode has changed. onResume and a
 * delayed check after onSwitchSuccess both go through ensureChildFragment. ensureChildFragment
 * asks updateFragmentState whether anything changed and, if so, swaps the child in a
 * child-fragment transaction. currentKey and currentState hold the last recorded key and mode, and
 * only updateFragmentState writes them. Visibility hints, activity state and advertise updates are
 * relayed to the current child, and every method first offers the call to ThunderUtil through the
 * shared sThunder.
 */
package com.netease.cbg.fragment

import android.os.Bundle
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.viewholder.newhome.NewHomeConfig
import com.netease.cbgbase.utils.ThreadUtils
import app.darkmode.DarkModeManager
import listener.ActivityStateListener

/**
 * Registered as an ActivityStateListener so it can pass activity state on to whichever child it
 * currently holds.
 */
class HomeFragmentContainer : com.netease.cbg.fragments.BaseHomeFragment(),
    ActivityStateListener {
    /**
     * Set by the last replaceChildFragment and null until then; updateFragmentState treats null as
     * needing a first build.
     */
    private var currentFragment: androidx.fragment.app.Fragment? = null
    /**
     * Product key recorded at the last build, compared with productFactory?.productKey, so a null
     * key matches only a null product key.
     */
    private var currentKey: String? = "default"
    /**
     * Waterfall mode recorded at the last build; the -1 start value is overwritten on the first
     * check, because that check sees no child yet.
     */
    private var currentState = -1
    override fun onCreateView(
        layoutInflater: android.view.LayoutInflater,
        viewGroup: android.view.ViewGroup?,
        bundle: Bundle?
    ): android.view.View? {
        val clsArr = arrayOf(
            android.view.LayoutInflater::class.java, android.view.ViewGroup::class.java, Bundle::class.java
        )
        val objArr = arrayOf<Any?>(layoutInflater, viewGroup, bundle)
        val thunder = sThunder
        // When sThunder is set and canDrop accepts the call, drop supplies the returned View and
        // the normal inflation below is skipped; every method here opens with the same guard, each
        // passing its own number.
        if (thunder != null) {
            if (ThunderUtil.canDrop(objArr, clsArr, this, thunder, false, 6306)) return ThunderUtil.drop(
                objArr, clsArr, this, sThunder, false, 6306
            ) as android.view.View
        }
        ThunderUtil.canTrace(6306)
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return layoutInflater.inflate(com.netease.cbg.R.layout.fragment_product_container, viewGroup, false)
    }

    override fun onViewCreated(view: android.view.View, bundle: Bundle?) {
        val thunder = sThunder
        if (thunder != null) {
            val clsArr = arrayOf(android.view.View::class.java, Bundle::class.java)
            val objArr = arrayOf<Any?>(view, bundle)
            if (ThunderUtil.canDrop(objArr, clsArr, this, thunder, false, 6307)) {
                ThunderUtil.dropVoid(objArr, clsArr, this, sThunder, false, 6307)
                return
            }
        }
        ThunderUtil.canTrace(6307)
        super.onViewCreated(view, bundle)
        // Navigation bar colours are refreshed through DarkModeManager for this view each time it
        // is created.
        DarkModeManager.refreshNavigationBar(view)
    }

    override fun onResume() {
        val thunder = sThunder
        if (thunder != null) {
            if (ThunderUtil.canDrop(arrayOfNulls(0), null, this, thunder, false, 6302)) {
                ThunderUtil.dropVoid(arrayOfNulls(0), null, this, sThunder, false, 6302)
                return
            }
        }
        ThunderUtil.canTrace(6302)
        super.onResume()
        // Each resume rechecks the key and the mode, so a change made while the container was in
        // the background rebuilds the child here.
        ensureChildFragment()
    }

    override fun onSwitchSuccess() {
        val thunder = sThunder
        if (thunder != null) {
            if (ThunderUtil.canDrop(arrayOfNulls(0), null, this, thunder, false, 6301)) {
                ThunderUtil.dropVoid(arrayOfNulls(0), null, this, sThunder, false, 6301)
                return
            }
        }
        ThunderUtil.canTrace(6301)
        super.onSwitchSuccess()
        // The check runs 50 ms later on the main thread rather than inline, and refreshIfResumed
        // drops it if the container is no longer resumed by then.
        ThreadUtils.getMainHandler().postDelayed(
            Runnable { refreshIfResumed(this@HomeFragmentContainer) },
            50L
        )
    }

    override fun onAdvertiseUpdate() {
        val thunder = sThunder
        if (thunder != null) {
            if (ThunderUtil.canDrop(arrayOfNulls(0), null, this, thunder, false, 6304)) {
                ThunderUtil.dropVoid(arrayOfNulls(0), null, this, sThunder, false, 6304)
                return
            }
        }
        ThunderUtil.canTrace(6304)
        super.onAdvertiseUpdate()
        // True means either there are no arguments or a new child was just built, and in both
        // cases the update is not forwarded; only a kept HomeFragmentNew receives it.
        if (ensureChildFragment()) return
        val currentFragment = currentFragment
        if (currentFragment is HomeFragmentNew) {
            currentFragment.onAdvertiseUpdate()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        val clsArr = arrayOf(Boolean::class.javaPrimitiveType)
        val objArr = arrayOf<Any?>(isVisibleToUser)
        val thunder = sThunder
        if (thunder != null) {
            val thunderInfo = thunder
            if (ThunderUtil.canDrop(objArr, clsArr, this, thunderInfo, false, 6305)) {
                ThunderUtil.dropVoid(objArr, clsArr, this, sThunder, false, 6305)
                return
            }
        }
        ThunderUtil.canTrace(6305)
        super.setUserVisibleHint(isVisibleToUser)
        // Keeps the child's visibility hint in step with the container's; this does nothing before
        // the first child exists.
        currentFragment?.setUserVisibleHint(isVisibleToUser)
    }

    override fun onActivityStateChanged(activity: android.app.Activity?, state: Boolean) {
        val clsArr = arrayOf(android.app.Activity::class.java, Boolean::class.javaPrimitiveType!!)
        val objArr = arrayOf<Any?>(activity, state)
        val thunder = sThunder
        if (thunder != null) {
            if (ThunderUtil.canDrop(objArr, clsArr, this, thunder, false, 6308)) {
                ThunderUtil.dropVoid(objArr, clsArr, this, sThunder, false, 6308)
                return
            }
        }
        ThunderUtil.canTrace(6308)
        val currentFragment = currentFragment
        // Only a child implementing ActivityStateListener is told; any other child never sees the
        // change.
        if (currentFragment is ActivityStateListener) {
            currentFragment.onActivityStateChanged(activity, state)
        }
    }

    /**
     * Returns true when there are no arguments or the child was rebuilt, and false when the
     * current child is kept; onAdvertiseUpdate relies on this to know whether the old child is
     * still in place.
     */
    private fun ensureChildFragment(): Boolean {
        val objArr = arrayOfNulls<Any>(0)
        val thunder = sThunder
        if (thunder != null) {
            if (ThunderUtil.canDrop(objArr, null, this, thunder, false, 6299)) return (ThunderUtil.drop(
                objArr, null, this, sThunder,
                false, 6299
            ) as Boolean)
        }
        ThunderUtil.canTrace(6299)
        // Without arguments no child is built and the stored key and mode stay untouched, yet true
        // is returned.
        val arguments = arguments ?: return true
        // updateFragmentState records the new key and mode as a side effect, so the replacement
        // must follow whenever it returns true.
        if (updateFragmentState(productFactory as com.netease.cbg.common.ProductFactory?)) {
            replaceChildFragment(arguments)
            return true
        }
        return false
    }

    /**
     * Decides whether a rebuild is needed and stores the current key and mode as it goes; after a
     * true result the stored values already count as built.
     */
    private fun updateFragmentState(productFactory: com.netease.cbg.common.ProductFactory?): Boolean {
        val clsArr = arrayOf<Class<*>>(com.netease.cbg.common.ProductFactory::class.java)
        val objArr = arrayOf<Any?>(productFactory)
        val thunder = sThunder
        if (thunder != null) {
            if (ThunderUtil.canDrop(objArr, clsArr, this, thunder, false, 6303)) return (ThunderUtil.drop(
                objArr, clsArr, this, sThunder,
                false, 6303
            ) as Boolean)
        }
        ThunderUtil.canTrace(6303)
        val currentFragment = currentFragment
        // With no child yet, the current values are recorded and a build is always requested.
        if (currentFragment == null) {
            currentKey = productFactory?.productKey
            currentState = NewHomeConfig.getWaterfallMode()
            return true
        }
        val keyChanged = !(currentKey == productFactory?.productKey)
        // True only when the two modes differ in the lowest bit alone: 0 and 1 give 1, so this
        // counts as changed, while 0 and 2 give 2, so it does not.
        val stateChanged = (currentState xor NewHomeConfig.getWaterfallMode()) == 1
        if (stateChanged) {
            currentState = NewHomeConfig.getWaterfallMode()
        }
        if (keyChanged) {
            currentKey = productFactory?.productKey
        }
        // Example: same key, stored mode 1 and new mode 0 give keyChanged false and stateChanged
        // true, so the result is true and currentState becomes 0.
        return keyChanged || stateChanged
    }

    private fun replaceChildFragment(bundle: Bundle) {
        val clsArr = arrayOf<Class<*>>(Bundle::class.java)
        val objArr = arrayOf<Any?>(bundle)
        val thunder = sThunder
        if (thunder != null) {
            val thunderInfo = thunder
            if (ThunderUtil.canDrop(objArr, clsArr, this, thunderInfo, false, 6300)) {
                ThunderUtil.dropVoid(objArr, clsArr, this, sThunder, false, 6300)
                return
            }
        }
        ThunderUtil.canTrace(6300)
        NewHomeConfig.isSupported()
        try {
            val childFragmentManager = childFragmentManager
            val beginTransaction = childFragmentManager.beginTransaction()
            // A fresh HomeFragmentNew is made on every call and becomes currentFragment before the
            // transaction is committed.
            val androidxFragment = HomeFragmentNew::class.java.newInstance() as androidx.fragment.app.Fragment?
            currentFragment = androidxFragment
            if (androidxFragment != null) {
                // The child's arguments are the Bundle stored under extra_fragment_args in this
                // container's arguments, or null when that entry is absent.
                androidxFragment.setArguments(bundle.getParcelable<android.os.Parcelable?>("extra_fragment_args") as Bundle?)
                beginTransaction.replace(com.netease.cbg.R.id.layout_fragment, androidxFragment)
            }
            // commit schedules the replacement rather than running it at once; any exception
            // during creation or the transaction goes to MainThreadErrorCatcher instead of
            // propagating.
            beginTransaction.commit()
        } catch (e: java.lang.Exception) {
            dranera.MainThreadErrorCatcher.reportException(e)
        }
    }

    companion object {
        /**
         * Static and shared by all instances; while it is null, every method runs its own body.
         */
        @JvmField
        var sThunder: Thunder? = null
        /**
         * Target of the delayed post in onSwitchSuccess; the isResumed check skips the rebuild if
         * the container was paused during the 50 ms wait.
         */
        private fun refreshIfResumed(productContainerFragment: HomeFragmentContainer) {
            val objArr: Array<out Any?> = arrayOf(productContainerFragment)
            val thunder = sThunder
            if (thunder != null) {
                val thunderInfo = thunder
                if (ThunderUtil.canDrop(objArr, arrayOf<Class<*>>(HomeFragmentContainer::class.java), null, thunderInfo, true, 6309)) {
                    ThunderUtil.dropVoid(objArr, arrayOf<Class<*>>(HomeFragmentContainer::class.java), null, sThunder, true, 6309)
                    return
                }
            }
            ThunderUtil.canTrace(6309)
            if (productContainerFragment.isResumed()) {
                productContainerFragment.ensureChildFragment()
            }
        }
    }
}
