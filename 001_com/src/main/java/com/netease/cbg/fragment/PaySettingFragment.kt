/*
 * Runs the payment settings screen: an Alipay row driven by AlipaySettingViewHolder, a
 * password-free payment section driven by PasswordFreeSettingHelper, and an advertise row shown
 * only when the config supplies one. onCreateView inflates the binding, and onViewCreated builds
 * both helpers and loads them from the cached user data. Later updates reach the helpers through
 * onNoticeChanged and through onResume, which skips its first call. Each method checks the one
 * static thunder field first and skips its own body when ThunderUtil takes the call.
 */
package com.netease.cbg.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.netease.cbg.R
import com.netease.cbg.common.UserWalletInfo
import com.netease.cbg.databinding.FragmentPaySettingBinding
import com.netease.cbg.databinding.FragmentPaySettingPasswordFreePaymentBinding
import com.netease.cbg.fragments.CbgBaseFragment
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.viewholder.AlipaySettingViewHolder
import com.netease.cbg.viewholder.PasswordFreeSettingHelper
import com.netease.cbg.widget.HorizontalItem
import com.netease.cbgbase.advertise.Advertise
import app.advert.AdLauncher

class PaySettingFragment : CbgBaseFragment() {
    /**
     * Set in onCreateView and dereferenced with !! in onViewCreated, so the view must be inflated
     * first.
     */
    private var binding: FragmentPaySettingBinding? = null
    private var alipaySettingViewHolder: AlipaySettingViewHolder? = null
    private var passwordFreeSettingHelper: PasswordFreeSettingHelper? = null
    /**
     * True at creation so the first onResume, which follows the fresh load in onViewCreated, does
     * nothing; opening the screen skips the refresh, while coming back from another screen runs
     * it.
     */
    private var skipNextResume = true

    /**
     * Before onViewCreated both helpers are null, and the safe calls leave only the super call in
     * effect.
     */
    override fun onNoticeChanged(userData: UserWalletInfo) {
        val currentThunder = thunder
        if (currentThunder != null) {
            val types = arrayOf<Class<*>>(UserWalletInfo::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(userData), types, this, currentThunder, false, 6266)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(userData), types, this, thunder, false, 6266)
                return
            }
        }
        ThunderUtil.canTrace(6266)
        super.onNoticeChanged(userData)
        alipaySettingViewHolder?.updateView()
        passwordFreeSettingHelper?.onUserDataChanged(userData)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val currentThunder = thunder
        if (currentThunder != null) {
            val types = arrayOf<Class<*>>(LayoutInflater::class.java, ViewGroup::class.java, Bundle::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(inflater, container, savedInstanceState), types, this, currentThunder, false, 6264)) {
                return ThunderUtil.drop(arrayOf<Any?>(inflater, container, savedInstanceState), types, this, thunder, false, 6264) as View
            }
        }
        ThunderUtil.canTrace(6264)
        binding = FragmentPaySettingBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onResume() {
        val currentThunder = thunder
        if (currentThunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, currentThunder, false, 6267)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 6267)
            return
        }
        ThunderUtil.canTrace(6267)

        super.onResume()
        if (skipNextResume) {
            skipNextResume = false
            return
        }

        // Calls onBusinessKeysReady with a map holding one "epay" key mapped to an empty map, then
        // reads userData from the same cache right after that call returns.
        val userDataManager = mProductFactory.cacheSource
        userDataManager.onBusinessKeysReady(cbgActivity, HashMap<String, HashMap<String, String>>().apply {
            put("epay", HashMap<String, String>())
        })
        passwordFreeSettingHelper?.onUserDataChanged(mProductFactory.cacheSource.userData)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val currentThunder = thunder
        if (currentThunder != null) {
            val types = arrayOf<Class<*>>(View::class.java, Bundle::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(view, savedInstanceState), types, this, currentThunder, false, 6265)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(view, savedInstanceState), types, this, thunder, false, 6265)
                return
            }
        }
        ThunderUtil.canTrace(6265)

        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setTitle("支付设置")
        setDisplayHomeAsUpEnabled(true)

        alipaySettingViewHolder = AlipaySettingViewHolder(mProductFactory, cbgActivity, binding!!.itemAlipaySetting as HorizontalItem)
        alipaySettingViewHolder!!.updateView()

        // The password-free section is bound from the view with id
        // pay_setting_container_password_pay_free; bindView runs before the first
        // onUserDataChanged.
        passwordFreeSettingHelper = PasswordFreeSettingHelper(
            mProductFactory,
            FragmentPaySettingPasswordFreePaymentBinding.bind(findViewById(R.id.pay_setting_container_password_pay_free))
        ).apply {
            bindView()
            onUserDataChanged(mProductFactory.cacheSource.userData)
        }

        (binding?.itemAdvertise as? HorizontalItem)?.let { item ->
            val advertise = mProductFactory.config.paySettingAdvertise.value ?: return@let
            // Reached only when the config holds an advertise; otherwise the row keeps the
            // visibility its layout gives it.
            item.setVisibility(View.VISIBLE)
            // The listener uses the advertise read at setup, so it does not see a later config
            // change.
            item.setOnClickListener { openAdvertise(advertise, item, it) }
        }
    }

    companion object {
        // 非空时 ThunderUtil 可接管对应的方法
        @JvmField
        var thunder: Thunder? = null

        /**
         * As a companion method, its guard passes null as the target and true, where the instance
         * methods pass this and false.
         */
        private fun openAdvertise(advertise: Advertise, item: HorizontalItem, view: View) {
            val currentThunder = thunder
            if (currentThunder != null) {
                val types = arrayOf<Class<*>>(Advertise::class.java, HorizontalItem::class.java, View::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(advertise, item, view), types, null, currentThunder, true, 6268)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(advertise, item, view), types, null, thunder, true, 6268)
                    return
                }
            }
            ThunderUtil.canTrace(6268)
            // Launched with the row's context.
            AdLauncher.launch(advertise, item.context)
        }
    }
}
