/*
 * Hosts a single child fragment and picks it from the current product. The choice is a tab
 * fragment from TabFragmentFactory when that tab should show; otherwise it is a CartFragment, a
 * shopping-cart container or an order container. On view creation and on each resume,
 * updateFragment compares the stored product key and shop key with the current product. It
 * rebuilds the child only when there is no child yet or a key changed, then asks HomeActivity to
 * refresh its order tab 50 ms later. Visibility, activity-state and advert events are passed on to
 * the child, and getStatusLabel builds a badge text from cached counts.
 */
package com.netease.cbg.fragment

import android.app.Activity
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.netease.cbg.R
import com.netease.cbg.common.ChannelConfig
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.fragments.BaseHomeFragment
import com.netease.cbg.fragments.FavorContainerXyqFragment
import com.netease.cbg.fragments.FavorFragment
import com.netease.cbg.module.cart.ShoppingCartFragment
import com.netease.cbg.module.collect.FavorFragmentNew
import com.netease.cbg.viewholder.TabFragmentFactory
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.xyqcbg.activities.HomeActivity
import com.netease.xyqcbg.fragments.CartFragment
import dranera.MainThreadErrorCatcher
import listener.ActivityStateListener

class DynamicThirdTabContainerFragment : BaseHomeFragment(), ActivityStateListener {

    /**
     * Fragment last placed by showChildFragment; while it is null, shouldReload always returns
     * true.
     */
    private var childFragment: Fragment? = null

    /**
     * Product key and shop key from the last build, compared by shouldReload to detect a switch.
     */
    private var productId: String? = null

    private var lastShopKey: String? = null

    /**
     * Set only by createFragmentForProduct; showingOrder decides in onSwitchSuccess whether a
     * rebuild is scheduled.
     */
    private var showingCart = false

    private var showingOrder = false

    /**
     * Shown only when the child is one of the three favor fragment types.
     */
    private lateinit var statusBar: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_product_container, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        statusBar = findViewById(R.id.status_bar)
        // First build happens here because childFragment is still null.
        updateFragment()
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds only if the product or shop key changed since the last build.
        updateFragment()
    }

    private fun updateFragment() {
        // Needs both arguments and a product factory; if either is missing, nothing is shown.
        val arguments = arguments ?: return
        val product = mProductFactory ?: return
        if (shouldReload(product)) {
            showChildFragment(arguments)
        }
    }

    private fun showChildFragment(args: Bundle) {
        try {
            val fragmentManager = childFragmentManager
            val transaction = fragmentManager.beginTransaction()
            // Also resets showingCart and showingOrder and sets the status bar visibility.
            val fragment: Fragment? = createFragment(
                args = args
            )
            childFragment = fragment
            if (fragment != null) {
                // A missing or non-Bundle extra_fragment_args becomes an empty Bundle, and it is
                // merged only into a child that already has an arguments Bundle.
                @Suppress("DEPRECATION")
                val fragmentArgs = args.getParcelable<Parcelable>("extra_fragment_args").let {
                    (it as? Bundle) ?: Bundle()
                }
                val fragmentArguments = fragment.arguments
                if (fragmentArguments != null) {
                    fragmentArguments.putAll(fragmentArgs)
                }
                transaction.replace(R.id.layout_fragment, fragment)
            }
            transaction.commit()
            // The 50 ms post runs after this method returns, and notifyHomeActivity acts only if
            // this fragment is still resumed.
            ThreadUtils.getMainHandler().postDelayed({ notifyHomeActivity() }, 50)
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportException(e)
        }
    }

    /**
     * Records the new keys as a side effect. Example: stored productId "a" and current key "b"
     * give productChanged true, so productId becomes "b" and the method returns true.
     */
    private fun shouldReload(product: ProductFactory): Boolean {
        // First build: store both keys so the next call can compare against them.
        if (childFragment == null) {
            productId = product.productKey
            lastShopKey = product.productConfig.shopConfig.getShopKey()
            // 保存当前的 product key
            return true
        }
        val productChanged = productChanged()
        val shopChanged = lastShopKey != product.productConfig.shopConfig.getShopKey()
        if (shopChanged) {
            lastShopKey = product.productConfig.shopConfig.getShopKey()
        }
        if (productChanged) {
            // 记录最新的 product key
            productId = mProductFactory.productKey
        }
        return productChanged || shopChanged
    }

    private fun productChanged(): Boolean {
        // A null factory counts as a change.
        val curProduct = mProductFactory ?: return true
        return !TextUtils.equals(productId, curProduct.productKey)
    }

    private fun createFragment(args: Bundle) : Fragment? {
        showingCart = false
        showingOrder = false
        val tabFragment = if (TabFragmentFactory.shouldShowTab(mProductFactory)) {
            TabFragmentFactory.createTabFragment(mProductFactory)
        } else {
            null
        }
        if (tabFragment is FavorFragmentNew || tabFragment is FavorFragment || tabFragment is FavorContainerXyqFragment) {
            statusBar.visibility = View.VISIBLE
        } else {
            statusBar.visibility = View.GONE
        }
        // Product-specific fallback used when there is no tab fragment.
        return tabFragment ?: createFragmentForProduct(args)
    }

    private fun createFragmentForProduct(args: Bundle) : Fragment {
        showingCart = false
        showingOrder = false
        // Precedence: channel cart first, then shopping-cart config, then the order container.
        return if (isCartEnabled()) {
            CartFragment().apply {
                // Copy of args, so the added flags leave the caller's Bundle unchanged.
                val cartArguments = Bundle(args)
                cartArguments.putBoolean("extra_show_status_bar", true)
                cartArguments.putBoolean("extra_show_finish", false)
                setArguments(cartArguments)
            }
        } else if (mProductFactory?.productConfig?.shoppingCartConfig?.isEnabled == true) {
            showingCart = true
            ProductContainerFragment.create(ShoppingCartFragment::class.java, args)
        } else {
            showingOrder = true
            ProductContainerFragment.create(OrderContainerFragment::class.java, Bundle(args))
        }
    }

    private fun isCartEnabled(): Boolean {
        return ChannelConfig.getInstance()
            .isAvailableFor(mProductFactory)
    }

    /**
     * Stores the default product key in the arguments. A rebuild is scheduled unless the order
     * container is showing and the product has neither a tab fragment nor a shopping cart.
     */
    override fun onSwitchSuccess() {
        super.onSwitchSuccess()
        val defaultFactory = ProductFactory.getDefaultFactory()
        arguments?.putString("product", defaultFactory?.productKey)
        if (childFragment == null || !showingOrder || !isAvailable(mProductFactory)) {
            ThreadUtils.getMainHandler().postDelayed({ refreshTab() }, 50)
        } else {
            // 记录共享的 product key，以免重复构造
            productId = mProductFactory.productKey
        }
    }

    override fun onAdvertiseUpdate() {
        super.onAdvertiseUpdate()
        childFragment?.let {
            if (it is BaseHomeFragment) {
                it.onAdvertiseUpdate()
            }
        }
    }

    /**
     * Forwarded only when the child implements ActivityStateListener.
     */
    override fun onActivityStateChanged(activity: Activity?, isVisible: Boolean) {
        childFragment?.let {
            if (it is ActivityStateListener) {
                (it as ActivityStateListener).onActivityStateChanged(activity, isVisible)
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        childFragment?.let {
            it.userVisibleHint = isVisibleToUser
        }
    }

    /**
     * For a favor child, returns the price-drop label or null. Otherwise returns "待支付" when the
     * count is above 0, else "". Example: integer null, both carts disabled and
     * totalUnpaidOrderNum 3 gives "待支付"; a count of 0 gives "".
     */
    fun getStatusLabel(integer: Int?): String? {
        if (isFavorTab()) {
            return if (mProductFactory?.cacheSource?.hasPriceDownCollect == true) "降价" else null
        }
        return "待支付".takeIf {
            // A non-null argument overrides the cached count, and a null cached count becomes 0.
            val count = integer ?: if (
                isCartEnabled() || mProductFactory?.productConfig?.shoppingCartConfig?.isEnabled == true
            ) {
                mProductFactory?.cacheSource?.getShopcartOrderNum()
            } else {
                mProductFactory?.cacheSource?.totalUnpaidOrderNum
            } ?: 0
            return@takeIf count > 0
        } ?: ""
    }

    fun isFavorTab(): Boolean {
        return childFragment is FavorFragmentNew
                || childFragment is FavorFragment
                || childFragment is FavorContainerXyqFragment
    }

    fun getCurrentFragment(): Fragment? {
        return childFragment
    }

    fun isCartShowing(): Boolean {
        return showingCart
    }

    private fun refreshTab() {
        // If not resumed, the next onResume runs updateFragment anyway.
        if (isResumed) {
            updateFragment()
        }
    }

    private fun notifyHomeActivity() {
        // Assumes the hosting activity is a HomeActivity.
        if (isResumed) {
            (cbgActivity as HomeActivity).refreshOrderTabIfSelected()
        }
    }

    companion object {

        /**
         * True only when the product has no tab fragment and its shopping cart is disabled; a tab
         * fragment is created just to test for null.
         */
        fun isAvailable(productFactory: ProductFactory): Boolean {
            return (TabFragmentFactory.createTabFragment(productFactory) == null)
                    && !productFactory.productConfig.shoppingCartConfig.isEnabled
        }
    }
}
