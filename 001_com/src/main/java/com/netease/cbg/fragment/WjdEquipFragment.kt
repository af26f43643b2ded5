/*
 * Shows an advanced filter view set up for one of two searches, chosen by the "key_type" argument:
 * "equip" or "lingshi". newInstance stores the type in the fragment arguments, and onCreateView
 * inflates the layout. onViewCreated then runs setupFilterView, which finds the filter view,
 * installs its config getter and initializes it for the chosen type. setUserVisibleHint sets the
 * matching search type again whenever the page becomes visible, but only once setup has assigned
 * the view. Each method first offers the call to its hook, which can replace the body.
 */
package com.netease.cbg.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.netease.cbg.R
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.common.BaseFragment
import com.netease.xyqcbg.widget.AdvancedFilterView
import account.login.SearchConditionConfig

class WjdEquipFragment : BaseFragment() {
    /**
     * Assigned only in setupFilterView; reading it before then throws, which is why
     * setUserVisibleHint checks isInitialized.
     */
    private lateinit var mFilterView: AdvancedFilterView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        thunder?.run {
            val types = arrayOf<Class<*>?>(LayoutInflater::class.java, ViewGroup::class.java, Bundle::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(inflater, container, savedInstanceState), types, this@WjdEquipFragment, this, false, 6460)) {
                return ThunderUtil.drop(
                    arrayOf<Any?>(inflater, container, savedInstanceState), types, this@WjdEquipFragment, thunder, false, 6460
                ) as View?
            }
        }
        ThunderUtil.canTrace(6460)
        return inflater.inflate(R.layout.fragment_wjd_equip, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        thunder?.run {
            val types = arrayOf<Class<*>?>(View::class.java, Bundle::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(view, savedInstanceState), types, this@WjdEquipFragment, this, false, 6461)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(view, savedInstanceState), types, this@WjdEquipFragment, thunder, false, 6461)
                return
            }
        }
        ThunderUtil.canTrace(6461)
        super.onViewCreated(view, savedInstanceState)
        // Setup runs after super.onViewCreated, once the layout inflated in onCreateView is in
        // place for the findViewById lookup.
        setupFilterView()
    }

    private fun setupFilterView() {
        thunder?.run {
            if (ThunderUtil.canDrop(arrayOf<Any?>(), null, this@WjdEquipFragment, this, false, 6463)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(), null, this@WjdEquipFragment, thunder, false, 6463)
                return
            }
        }
        ThunderUtil.canTrace(6463)
        mFilterView = findViewById(R.id.filterview)
        // The lambda does not capture a value now; it reads the default factory's
        // combineBuyerFilter each time the filter view invokes it. Its hook check passes a null
        // owner and a true flag, unlike the method-level checks.
        mFilterView.setFilterConfigGetter {
            thunder?.run {
                if (ThunderUtil.canDrop(arrayOf<Any?>(), null, null, this, true, 6464)) {
                    return@setFilterConfigGetter ThunderUtil.drop(arrayOf<Any?>(), null, null, thunder, true, 6464) as SearchConditionConfig?
                }
            }
            ThunderUtil.canTrace(6464)
            ProductFactory.getDefaultFactory().combineBuyerFilter
        }
        // Both branches share the use-type key and differ only in the numeric mode (0 for equip, 1
        // for lingshi) and the config name. A missing or different key_type leaves the view
        // neither initialized nor configured.
        if (TextUtils.equals(arguments?.getString("key_type"), "equip")) {
            mFilterView.init(ProductFactory.getDefaultFactory(), "use_type_xyq_wjd_equip", 0)
            mFilterView.setFilterConfig("overall_wjd_equip_search")
        } else if (TextUtils.equals(arguments?.getString("key_type"), "lingshi")) {
            mFilterView.init(ProductFactory.getDefaultFactory(), "use_type_xyq_wjd_equip", 1)
            mFilterView.setFilterConfig("overall_wjd_lingshi_search")
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        thunder?.run {
            val types = arrayOf<Class<*>?>(Boolean::class.javaPrimitiveType)
            if (ThunderUtil.canDrop(arrayOf<Any?>(isVisibleToUser), types, this@WjdEquipFragment, this, false, 6462)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(isVisibleToUser), types, this@WjdEquipFragment, this, false, 6462)
                return
            }
        }
        ThunderUtil.canTrace(6462)
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility hints can arrive before the view exists, so the isInitialized check avoids
        // the lateinit exception. The search type set here (0 or 1) matches the mode passed to
        // init for the same key_type.
        if (isVisibleToUser && ::mFilterView.isInitialized) {
            if (TextUtils.equals(arguments?.getString("key_type"), "equip")) {
                mFilterView.setSearchType(0)
            } else if (TextUtils.equals(arguments?.getString("key_type"), "lingshi")) {
                mFilterView.setSearchType(1)
            }
        }
    }

    companion object Factory {
        // Hot-patch hooks checked before each method body runs
        @JvmField
        var thunder: Thunder? = null

        /**
         * A separate hook used only by newInstance.
         */
        @JvmField
        var factoryThunder: Thunder? = null

        /**
         * Fragment arguments are kept when the framework recreates the fragment, so the type
         * survives recreation. Any string is accepted, but only "equip" and "lingshi" lead to an
         * initialized filter.
         */
        fun newInstance(type: String): WjdEquipFragment {
            factoryThunder?.run {
                val types = arrayOf<Class<*>?>(String::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(type), types, this@Factory, this, false, 6271)) {
                    return ThunderUtil.drop(arrayOf<Any?>(type), types, this@Factory, factoryThunder, false, 6271) as WjdEquipFragment
                }
            }
            ThunderUtil.canTrace(6271)
            val fragment = WjdEquipFragment()
            val data = Bundle()
            data.putString("key_type", type)
            fragment.arguments = data
            return fragment
        }
    }
}
