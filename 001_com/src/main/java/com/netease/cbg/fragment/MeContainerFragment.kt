/*
 * Hosts a NewMeFragmentV2 child in the layout_fragment container and rebuilds it when the product
 * key differs from the one recorded at the last build. Checks happen in onViewCreated, in
 * onFragmentResume and 50 ms after onSwitchSuccess. Each check goes through ensureChildFragment,
 * which asks isFragmentChanged, stores the new key and calls replaceChildFragment. Before a
 * resume-time rebuild, the existing child is flagged with setWillBeDestroy, and every rebuild
 * reports a page visit through PageVisitAction. Visibility hints and activity state are relayed to
 * the current child, and every method first offers the call to ThunderUtil through the shared
 * sThunder.
 */
package com.netease.cbg.fragment

import android.os.Bundle
import com.netease.cbg.fragments.NewMeFragmentV2
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.utils.ThreadUtils
import listener.ActivityStateListener

/**
 * Listens for activity state only to pass it on to the current child.
 */
class MeContainerFragment : com.netease.cbg.fragments.BaseHomeFragment(),
    ActivityStateListener {
    /**
     * Set by replaceChildFragment and null until the first build, so isFragmentChanged reports a
     * change until then.
     */
    private var currentFragment: androidx.fragment.app.Fragment? = null
    /**
     * Key at the last build; only ensureChildFragment writes it, just before replacing the child.
     */
    private var currentKey: String? = "default"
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
        if (thunder != null) {
            // If sThunder is set and canDrop accepts the call, drop supplies the View and
            // inflation is skipped; every method here has the same guard, each with its own
            // number.
            if (ThunderUtil.canDrop(objArr, clsArr, this, thunder, false, 6351)) return ThunderUtil.drop(
                objArr, clsArr, this, sThunder, false, 6351
            ) as android.view.View
        }
        ThunderUtil.canTrace(6351)
        return layoutInflater.inflate(com.netease.cbg.R.layout.fragment_product_container, viewGroup, false)
    }

    override fun onViewCreated(view: android.view.View, bundle: Bundle?) {
        val thunder = sThunder
        if (thunder != null) {
            val clsArr = arrayOf(android.view.View::class.java, Bundle::class.java)
            val objArr = arrayOf<Any?>(view, bundle)
            if (ThunderUtil.canDrop(objArr, clsArr, this, thunder, false, 6346)) {
                ThunderUtil.dropVoid(objArr, clsArr, this, sThunder, false, 6346)
                return
            }
        }
        ThunderUtil.canTrace(6346)
        super.onViewCreated(view, bundle)
        // The first child is built as soon as the view exists, so the container is filled before
        // its first resume.
        ensureChildFragment()
    }

    override fun onFragmentResume() {
        val thunder = sThunder
        if (thunder != null) {
            if (ThunderUtil.canDrop(arrayOfNulls(0), null, this, thunder, false, 6347)) {
                ThunderUtil.dropVoid(arrayOfNulls(0), null, this, sThunder, false, 6347)
                return
            }
        }
        ThunderUtil.canTrace(6347)
        super.onFragmentResume()
        // Evaluated before ensureChildFragment updates currentKey, so it sees the same change that
        // ensureChildFragment is about to act on.
        val isFragmentChanged = isFragmentChanged(product as com.netease.cbg.common.ProductFactory?)
        val findFragmentById = childFragmentManager.findFragmentById(com.netease.cbg.R.id.layout_fragment)
        if (isFragmentChanged) {
            // The child now in the container is flagged with setWillBeDestroy only when it is
            // about to be replaced and is a BaseFragment.
            if (findFragmentById is com.netease.cbgbase.common.BaseFragment) {
                findFragmentById.setWillBeDestroy()
            }
        }
        // Runs even when no change was found; in that case it returns false and leaves the child
        // as it is.
        ensureChildFragment()
    }

    override fun onSwitchSuccess() {
        val thunder = sThunder
        if (thunder != null) {
            if (ThunderUtil.canDrop(arrayOfNulls(0), null, this, thunder, false, 6345)) {
                ThunderUtil.dropVoid(arrayOfNulls(0), null, this, sThunder, false, 6345)
                return
            }
        }
        ThunderUtil.canTrace(6345)
        super.onSwitchSuccess()
        // Delayed by 50 ms on the main thread; refreshIfResumed ignores it if the container is no
        // longer resumed.
        ThreadUtils.getMainHandler().postDelayed(
            Runnable { refreshIfResumed(this@MeContainerFragment) },
            50L
        )
    }

    override fun onAdvertiseUpdate() {
        val objArr = arrayOfNulls<Any>(0)
        val thunder = sThunder
        if (thunder != null) {
            if (ThunderUtil.canDrop(objArr, null, this, thunder, false, 6349)) {
                ThunderUtil.dropVoid(objArr, null, this, sThunder, false, 6349)
                return
            }
        }
        ThunderUtil.canTrace(6349)
        // Only the base handling runs here; the child is not told about advertise updates.
        super.onAdvertiseUpdate()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        val clsArr = arrayOf(Boolean::class.javaPrimitiveType)
        val objArr = arrayOf<Any?>(isVisibleToUser)
        val thunder = sThunder
        if (thunder != null) {
            val thunderInfo = thunder
            if (ThunderUtil.canDrop(objArr, clsArr, this, thunderInfo, false, 6350)) {
                ThunderUtil.dropVoid(objArr, clsArr, this, sThunder, false, 6350)
                return
            }
        }
        ThunderUtil.canTrace(6350)
        super.setUserVisibleHint(isVisibleToUser)
        // Mirrors the container's visibility hint onto the child, if one exists.
        currentFragment?.setUserVisibleHint(isVisibleToUser)
    }

    override fun onActivityStateChanged(activity: android.app.Activity?, state: Boolean) {
        val clsArr = arrayOf(android.app.Activity::class.java, Boolean::class.javaPrimitiveType!!)
        val objArr = arrayOf<Any?>(activity, state)
        val thunder = sThunder
        if (thunder != null) {
            if (ThunderUtil.canDrop(objArr, clsArr, this, thunder, false, 6352)) {
                ThunderUtil.dropVoid(objArr, clsArr, this, sThunder, false, 6352)
                return
            }
        }
        ThunderUtil.canTrace(6352)
        val currentFragment = currentFragment
        // A child that does not implement ActivityStateListener is skipped.
        if (currentFragment is ActivityStateListener) {
            currentFragment.onActivityStateChanged(activity, state)
        }
    }

    /**
     * Returns true when there are no arguments or the child was rebuilt, and false when the
     * current child is kept.
     */
    private fun ensureChildFragment(): Boolean {
        val objArr = arrayOfNulls<Any>(0)
        val thunder = sThunder
        if (thunder != null) {
            if (ThunderUtil.canDrop(objArr, null, this, thunder, false, 6343)) return (ThunderUtil.drop(
                objArr, null, this, sThunder,
                false, 6343
            ) as Boolean)
        }
        ThunderUtil.canTrace(6343)
        // Without arguments nothing is built and no key is recorded, so the next check still
        // reports a change.
        val arguments = arguments ?: return true
        if (isFragmentChanged(productFactory as com.netease.cbg.common.ProductFactory?)) {
            // The key is stored before replacing, so once currentFragment is set, later checks
            // with the same product key return false.
            currentKey = product?.productKey
            replaceChildFragment(arguments)
            return true
        }
        return false
    }

    /**
     * Reports a change when no child exists yet or the recorded key differs from
     * productFactory?.productKey; it only reads state. Example: a recorded key of null and a
     * product key of null compare equal, so with a child present the result is false.
     */
    private fun isFragmentChanged(productFactory: com.netease.cbg.common.ProductFactory?): Boolean {
        val clsArr = arrayOf<Class<*>>(com.netease.cbg.common.ProductFactory::class.java)
        val objArr = arrayOf<Any?>(productFactory)
        val thunder = sThunder
        if (thunder != null) {
            if (ThunderUtil.canDrop(objArr, clsArr, this, thunder, false, 6348)) return (ThunderUtil.drop(
                objArr, clsArr, this, sThunder,
                false, 6348
            ) as Boolean)
        }
        ThunderUtil.canTrace(6348)
        return currentFragment == null || !(currentKey == productFactory?.productKey)
    }

    private fun replaceChildFragment(bundle: Bundle) {
        val clsArr = arrayOf<Class<*>>(Bundle::class.java)
        val objArr = arrayOf<Any?>(bundle)
        val thunder = sThunder
        if (thunder != null) {
            val thunderInfo = thunder
            if (ThunderUtil.canDrop(objArr, clsArr, this, thunderInfo, false, 6344)) {
                ThunderUtil.dropVoid(objArr, clsArr, this, sThunder, false, 6344)
                return
            }
        }
        ThunderUtil.canTrace(6344)
        val childFragmentManager = childFragmentManager
        val beginTransaction = childFragmentManager.beginTransaction()
        // A NewMeFragmentV2 is created and becomes currentFragment before the transaction, whether
        // or not product is null.
        currentFragment = if (product == null) {
            NewMeFragmentV2::class.java.newInstance() as androidx.fragment.app.Fragment
        } else {
            NewMeFragmentV2::class.java.newInstance() as androidx.fragment.app.Fragment
        }
        val activity = getActivity()
        // The visit report needs an attached activity and is skipped otherwise;
        // dev_NewMeFragment_state is 1 when product is null and 3 otherwise.
        if (activity != null) {
            val companion = app.tracking.PageVisitAction.Companion
            val hashMap: HashMap<String, String> =
                java.util.HashMap<String, String>()
            hashMap.put(
                "dev_NewMeFragment_state", if (product == null) "1" else "3"
            )
            with(companion) { activity.reportVisit(hashMap) }
        }
        try {
            val androidxFragment = currentFragment
            if (androidxFragment != null) {
                // The child's arguments come from the Bundle under extra_fragment_args in this
                // container's arguments, or null when that entry is absent.
                androidxFragment.setArguments(bundle.getParcelable<android.os.Parcelable?>("extra_fragment_args") as Bundle?)
                beginTransaction.replace(com.netease.cbg.R.id.layout_fragment, androidxFragment)
            }
            beginTransaction.commit()
        } catch (e: java.lang.Exception) {
            // A failure while setting arguments or committing goes to MainThreadErrorCatcher
            // instead of propagating.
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
         * Target of the delayed post in onSwitchSuccess; if the container stopped being resumed
         * during the wait, no rebuild happens.
         */
        private fun refreshIfResumed(productContainerFragment: MeContainerFragment) {
            val objArr: Array<out Any?> = arrayOf(productContainerFragment)
            val thunder = sThunder
            if (thunder != null) {
                val thunderInfo = thunder
                if (ThunderUtil.canDrop(objArr, arrayOf<Class<*>>(MeContainerFragment::class.java), null, thunderInfo, true, 6353)) {
                    ThunderUtil.dropVoid(objArr, arrayOf<Class<*>>(MeContainerFragment::class.java), null, sThunder, true, 6353)
                    return
                }
            }
            ThunderUtil.canTrace(6353)
            if (productContainerFragment.isResumed()) {
                productContainerFragment.ensureChildFragment()
            }
        }
    }
}
