/*
 * Hosts one child home fragment for the current product and replaces it when the product key or
 * the product's home flag changes. refreshFragment runs when the view is created, on each resume,
 * and 50 ms after a successful switch if the fragment is still resumed. It asks
 * shouldReplaceFragment, which compares the product with cachedKey and cachedFlag and updates
 * them. replaceFragment then builds either XyqMainHomeFragment or GameFragment by reflection and
 * commits it into layout_fragment. Advertise updates and activity state changes are passed on to
 * the child only when it has the matching type.
 */
package com.netease.cbg.fragment

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.darkmode.DarkModeManager
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ChannelConfig
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.fragments.BaseHomeFragment
import com.netease.cbg.fragments.GameFragment
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.xyqcbg.fragments.XyqMainHomeFragment
import listener.ActivityStateListener

class TempHomeProductContainerFragment : BaseHomeFragment(), ActivityStateListener {

    /**
     * Holds the current child fragment; it stays null until the first replace, which makes the
     * first refresh always replace.
     */
    private var childFragment: Fragment? = null
    /**
     * Together with cachedFlag, this records the product state the current child was built for.
     */
    private var cachedKey: String? = null
    private var cachedFlag: Boolean = false

    override fun onSwitchSuccess() {
        super.onSwitchSuccess()
        val fragment = this
        // The delay lets the switch settle, and refreshIfResumed skips the refresh if the fragment
        // is no longer resumed.
        ThreadUtils.getMainHandler().postDelayed({
            refreshIfResumed(fragment)
        }, 50)
    }

    override fun onAdvertiseUpdate() {
        super.onAdvertiseUpdate()
        val frag = childFragment
        if (frag is BaseHomeFragment) {
            frag.onAdvertiseUpdate()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_product_container, container, false)
    }

    override fun onResume() {
        super.onResume()
        refreshFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!ChannelConfig.getInstance().isNormalType) {
            DarkModeManager.updateViewTheme(view)
        }
        refreshFragment()
    }

    private fun refreshFragment() {
        // Nothing is built until both the arguments and the product exist.
        val arguments = this.arguments ?: return
        val product = this.product ?: return
        if (shouldReplaceFragment(product as ProductFactory)) {
            replaceFragment(arguments)
        }
    }

    private fun hasKeyChanged(): Boolean =
        this.product == null || !TextUtils.equals(cachedKey, this.product.productKey)

    private fun shouldReplaceFragment(factory: ProductFactory): Boolean {
        // The first call fills the cache and always asks for a replace.
        if (childFragment == null) {
            cachedKey = factory.productKey
            cachedFlag = factory.productConfig.homeFlag.value()
            return true
        }
        val keyChanged = hasKeyChanged()
        // xor is true only when the flags differ; for example, cached true and current false gives
        // true.
        val flagChanged = cachedFlag xor factory.productConfig.homeFlag.value()
        if (flagChanged) {
            cachedFlag = factory.productConfig.homeFlag.value()
        }
        if (keyChanged) {
            cachedKey = this.product.productKey
        }
        // Both cached values are updated before returning, so an unchanged product on the next
        // resume does not replace the child again.
        return keyChanged || flagChanged
    }

    private fun replaceFragment(args: Bundle) {
        // Xyq products get their own home fragment, and all other products get GameFragment.
        val frClazz = if (product.isXyq) XyqMainHomeFragment::class.java else GameFragment::class.java
        try {
            val childFragmentManager = this.childFragmentManager
            val transaction = childFragmentManager.beginTransaction()
            childFragment = frClazz.newInstance()
            childFragment?.apply {
                // The child's arguments are a nested Bundle stored under "extra_fragment_args",
                // not the container's own arguments.
                arguments = args.getParcelable("extra_fragment_args")
                transaction.replace(R.id.layout_fragment, this)
            }
            transaction.commit()
        } catch (e: Exception) {
            // A failed build or commit is logged and reported instead of crashing the host.
            e.printStackTrace()
            EventTracker.getInstance().trackAppException(e)
        }
    }

    override fun onActivityStateChanged(activity: Activity?, isVisible: Boolean) {
        val frag = childFragment
        if (frag is GameFragment) {
            frag.onActivityStateChanged(activity, isVisible)
        }
    }

    companion object {
        private fun refreshIfResumed(fragment: TempHomeProductContainerFragment) {
            if (fragment.isResumed) {
                fragment.refreshFragment()
            }
        }
    }
}
