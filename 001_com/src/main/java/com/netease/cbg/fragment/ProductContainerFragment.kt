/*
 * Hosts a single child fragment inside a home tab: create packs the child's class and its
 * arguments into this fragment's arguments, and addChildFragment later builds the child by
 * reflection and adds it to R.id.layout_fragment through childFragmentManager. addChildFragment is
 * called from onViewCreated and again from onSwitchSuccess, and the null check on currentFragment
 * makes the later call do nothing once a child exists. Visibility hints, tab selection, refresh
 * and advertise updates are passed on to the child when it has the matching type. Instance methods
 * are guarded by thunder and companion members by companionThunder.
 */
package com.netease.cbg.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.fragments.BaseHomeFragment
import com.netease.cbg.fragments.RefreshableFragment
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import r4.TabSelectable

class ProductContainerFragment : BaseHomeFragment(), TabSelectable, RefreshableFragment {
    /**
     * Only addChildFragment assigns it; until then every forwarding method does nothing.
     */
    private var currentFragment: Fragment? = null

    /**
     * Repeats the add in case it did not happen in onViewCreated, for instance because
     * mProductFactory was still null at that point.
     */
    override fun onSwitchSuccess() {
        val currentThunder = thunder
        if (currentThunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, currentThunder, false, 6193)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 6193)
            return
        }
        ThunderUtil.canTrace(6193)

        super.onSwitchSuccess()
        addChildFragment()
    }

    override fun onAdvertiseUpdate() {
        val currentThunder = thunder
        if (currentThunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, currentThunder, false, 6198)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 6198)
            return
        }
        ThunderUtil.canTrace(6198)
        super.onAdvertiseUpdate()
        val f = currentFragment
        // Forwarded only to a child that is itself a BaseHomeFragment.
        if (f is BaseHomeFragment) {
            f.onAdvertiseUpdate()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val currentThunder = thunder
        if (currentThunder != null) {
            val types = arrayOf<Class<*>>(LayoutInflater::class.java, ViewGroup::class.java, Bundle::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(inflater, container, savedInstanceState), types, this, currentThunder, false, 6196)) {
                return ThunderUtil.drop(arrayOf<Any?>(inflater, container, savedInstanceState), types, this, thunder, false, 6196) as View
            }
        }
        ThunderUtil.canTrace(6196)
        // The layout must contain R.id.layout_fragment, the container the child is added to.
        return inflater.inflate(R.layout.fragment_product_container, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val currentThunder = thunder
        if (currentThunder != null) {
            val types = arrayOf<Class<*>>(View::class.java, Bundle::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(view, savedInstanceState), types, this, currentThunder, false, 6194)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(view, savedInstanceState), types, this, thunder, false, 6194)
                return
            }
        }
        ThunderUtil.canTrace(6194)

        super.onViewCreated(view, savedInstanceState)
        addChildFragment()
    }

    protected fun addChildFragment() {
        val currentThunder = thunder
        if (currentThunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, currentThunder, false, 6195)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 6195)
            return
        }
        ThunderUtil.canTrace(6195)

        // Without arguments no child is ever added.
        val args = arguments ?: return
        if (currentFragment == null && mProductFactory != null) {
            try {
                val childFragmentManager = childFragmentManager
                val transaction = childFragmentManager.beginTransaction()
                // The stored value must be a Class whose type has a public no-argument
                // constructor; a wrong value or a failed newInstance throws and lands in the catch
                // below.
                val fragmentClass = args.getSerializable(CLASS_EXTRA_KEY) as Class<*>
                currentFragment = fragmentClass.newInstance() as Fragment
                // The child receives the nested bundle, or null if ARGS_EXTRA_KEY is absent.
                currentFragment!!.setArguments(args.getParcelable(ARGS_EXTRA_KEY))
                transaction.add(R.id.layout_fragment, currentFragment!!)
                // commitAllowingStateLoss lets a late add go through without throwing even after
                // state was saved, for example one from onSwitchSuccess, but that add may then be
                // missing from the saved state.
                transaction.commitAllowingStateLoss()
            } catch (e: Exception) {
                // Failures are printed and reported through EventTracker, and the container stays
                // empty.
                e.printStackTrace()
                EventTracker.getInstance().trackAppException(e)
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (thunder != null) {
            val types = arrayOf<Class<*>>(Boolean::class.javaPrimitiveType!!)
            if (ThunderUtil.canDrop(arrayOf<Any?>(isVisibleToUser), types, this, thunder, false, 6197)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(isVisibleToUser), types, this, thunder, false, 6197)
                return
            }
        }
        ThunderUtil.canTrace(6197)

        super.setUserVisibleHint(isVisibleToUser)
        // Passes the hint down; with no child yet, only this fragment's hint changes.
        currentFragment?.userVisibleHint = isVisibleToUser
    }

    override fun onTabSelected() {
        val currentThunder = thunder
        if (currentThunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, currentThunder, false, 6199)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 6199)
            return
        }
        ThunderUtil.canTrace(6199)

        (currentFragment as? TabSelectable)?.onTabSelected()
    }

    /**
     * Forwards only to a RefreshableFragment child; no Thunder check runs here.
     */
    override fun refresh() {
        (currentFragment as? RefreshableFragment)?.refresh()
    }

    companion object {
        /**
         * Exposes the private key for reading; inside the companion, this is the companion object
         * itself.
         */
        val argsKey: String get() {
            val currentThunder = companionThunder
            if (currentThunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, currentThunder, false, 6356)) {
                return ThunderUtil.drop(arrayOf<Any?>(), null, this, companionThunder, false, 6356) as String
            }
            ThunderUtil.canTrace(6356)
            return ARGS_EXTRA_KEY
        }

        val classKey: String get() {
            val currentThunder = companionThunder
            if (currentThunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, currentThunder, false, 6355)) {
                return ThunderUtil.drop(arrayOf<Any?>(), null, this, companionThunder, false, 6355) as String
            }
            ThunderUtil.canTrace(6355)
            return CLASS_EXTRA_KEY
        }

        /**
         * Example: create(X::class.java, b) gives arguments holding X under extra_fragment_class
         * and b under extra_fragment_args, and the child built later gets b as its arguments.
         */
        fun create(cls: Class<out Fragment>, args: Bundle): ProductContainerFragment {
            val currentThunder = companionThunder
            if (currentThunder != null) {
                val types = arrayOf<Class<*>>(Class::class.java, Bundle::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(cls, args), types, this, currentThunder, false, 6357)) {
                    return ThunderUtil.drop(arrayOf<Any?>(cls, args), types, this, companionThunder, false, 6357) as ProductContainerFragment
                }
            }
            ThunderUtil.canTrace(6357)
            val f = ProductContainerFragment()
            // The keys are written through the getters, but addChildFragment reads them through
            // the constants, so the two match only while the getters return the constants.
            f.arguments = Bundle().apply {
                putSerializable(classKey, cls)
                putParcelable(argsKey, args)
            }
            return f
        }

        private const val CLASS_EXTRA_KEY = "extra_fragment_class"

        private const val ARGS_EXTRA_KEY = "extra_fragment_args"

        // 非空时 ThunderUtil 可接管对应的方法
        @JvmField
        var companionThunder: Thunder? = null

        @JvmField
        var thunder: Thunder? = null
    }
}
