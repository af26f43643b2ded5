/*
 * Shows the result screen after a phone number is bound or changed. onCreate reads the operation
 * type and the number from the arguments, and onViewCreated then uses both, so it must follow
 * onCreate, since mobile is lateinit. The title and tip text depend on the operation type, and
 * unknown types leave them unset. The confirm button records a click event, asks MobileBindManager
 * to check the bind status and finishes the host activity.
 */
package com.netease.cbg.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import tracking.ClickEvent
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.fragments.CbgBaseFragment
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.util.MobileBindManager

class BindMobileSuccessFragment : CbgBaseFragment() {
    /**
     * Starts as OP_BIND and is overwritten in onCreate.
     */
    private var opType = 1
    /**
     * Reading this before onCreate assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var mobile: String
    override fun onCreate(savedInstanceState: Bundle?) {
        val thunder = Companion.thunder
        if (thunder != null) {
            val cs = arrayOf<Class<*>?>(Bundle::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(savedInstanceState), cs, this, thunder, false, 6440)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(savedInstanceState), cs, this, Companion.thunder, false, 6440)
                return
            }
        }
        ThunderUtil.canTrace(6440)
        super.onCreate(savedInstanceState)
        // With no arguments bundle the value is 1, but a bundle without the key gives getInt's
        // default of 0, which matches neither OP_BIND nor OP_MODIFY, so the when below leaves the
        // title and tip unchanged.
        opType = arguments?.getInt(EXTRA_OP_TYPE) ?: 1
        mobile = arguments?.getString(EXTRA_MOBILE) ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val thunder = Companion.thunder
        if (thunder != null) {
            val cs = arrayOf<Class<*>?>(LayoutInflater::class.java, ViewGroup::class.java, Bundle::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(inflater, container, savedInstanceState), cs, this, thunder, false, 6441)) {
                // Unlike the void methods, here the hook must supply the view, which is cast to
                // View.
                return ThunderUtil.drop(arrayOf<Any?>(inflater, container, savedInstanceState), cs, this, Companion.thunder, false, 6441) as View
            }
        }
        ThunderUtil.canTrace(6441)
        return inflater.inflate(R.layout.fragment_bind_mobile_success, null)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val thunder = Companion.thunder
        if (thunder != null) {
            val cs = arrayOf<Class<*>?>(View::class.java, Bundle::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(view, savedInstanceState), cs, this, thunder, false, 6442)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(view, savedInstanceState), cs, this, Companion.thunder, false, 6442)
                return
            }
        }
        ThunderUtil.canTrace(6442)
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setDisplayHomeAsUpEnabled(true)
        val tvTip = findViewById(R.id.tv_tip) as TextView
        val tvCurrentBindMobile = findViewById(R.id.tv_cuurent_bind_mobile) as TextView
        val tvConfirm = findViewById(R.id.tv_confirm) as TextView
        tvConfirm.setOnClickListener { v ->
            val clickThunder = Companion.thunder
            if (clickThunder != null) {
                val cs = arrayOf<Class<*>?>(BindMobileSuccessFragment::class.java, View::class.java)
                // The click handler's check passes the fragment and the clicked view as arguments,
                // with a null target and true as the flag, unlike the method-level checks.
                if (ThunderUtil.canDrop(arrayOf<Any?>(this, v), cs, null, clickThunder, true, 6443)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(this, v), cs, null, Companion.thunder, true, 6443)
                    return@setOnClickListener
                }
            }
            ThunderUtil.canTrace(6443)
            EventTracker.getInstance().trackEvent(v, ClickEvent.BIND_MOBILE_SUCCESS_CONFIRM)
            // The bind-status check runs before the activity finishes, and both steps are skipped
            // when the fragment has no activity.
            activity?.let { MobileBindManager(it).checkBindStatus() }
            activity?.finish()
        }
        // This line is shown for every opType, including unknown ones, and is empty when the
        // arguments held no number.
        tvCurrentBindMobile.setText("当前绑定的手机号为：$mobile")
        when (opType) {
            OP_BIND -> {
                setTitle("绑定手机")
                tvTip.setText("已成功绑定藏宝阁手机！")
            }
            OP_MODIFY -> {
                setTitle("修改手机")
                tvTip.setText("修改成功！")
            }
            else -> {}
        }
    }

    companion object {
        // Patch hook consulted by ThunderUtil before each method body runs
        @JvmField
        var thunder: Thunder? = null

        /**
         * Argument keys that callers put in the fragment's bundle, paired with the OP_ values
         * below.
         */
        const val EXTRA_OP_TYPE = "key_op_type"
        const val EXTRA_MOBILE = "key_mobile"
        const val OP_BIND = 1
        const val OP_MODIFY = 2
    }
}
