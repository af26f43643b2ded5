/*
 * Shows the page after a role is registered and offers two choices: set a sale price now, or skip.
 * onCreate reads the Role parcelable from the arguments. onViewCreated binds both buttons to this
 * fragment as click listener and fills the HTML tip, and onClick routes by view id. Each handler
 * tracks the click, opens the next screen only when a role is present, and finishes the host
 * activity in every case.
 */
package com.netease.cbg.fragment

import tracking.ClickEvent
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.activities.ConsignmentSaleActivity
import com.netease.cbg.activities.RegisterRoleSuccessActivity
import com.netease.cbg.common.EventTracker
import com.netease.cbg.fragments.CbgBaseFragment
import com.netease.cbg.models.Role

class AutoRegisterRoleSuccessFragment : CbgBaseFragment(), View.OnClickListener {
    private lateinit var mTvPutOnSalePrice: TextView
    private lateinit var mTvNoPutOnSalePrice: TextView
    private lateinit var mTvPutOnSaleInfo: TextView
    /**
     * Null when the arguments lack key_extra_role, in which case both handlers skip navigation.
     */
    private var role: Role? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_auto_reigister_role_success_page, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        role = arguments?.getParcelable("key_extra_role")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mTvPutOnSalePrice = view.findViewById(R.id.tv_put_on_sale_price)
        mTvPutOnSalePrice.setOnClickListener(this)
        mTvNoPutOnSalePrice = view.findViewById(R.id.tv_no_put_on_sale)
        mTvNoPutOnSalePrice.setOnClickListener(this)
        mTvPutOnSaleInfo = view.findViewById(R.id.tv_put_on_sale_tip)
        mTvPutOnSaleInfo.text =
            Html.fromHtml("您可立即设置角色价格等信息<br>登记期结束后，将<font color='#E74E4B'>自动上架出售</font>哦～")
    }

    /**
     * Clicks from views with any other id fall into the empty branch and are ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_put_on_sale_price -> onPutOnSaleClicked()
            R.id.tv_no_put_on_sale -> onNoPutOnSaleClicked()
            else -> {
            }
        }
    }

    /**
     * Opens ConsignmentSaleActivity with the role and a true auto put-on-sale flag.
     */
    private fun onPutOnSaleClicked() {
        EventTracker.getInstance().trackEvent(mTvPutOnSalePrice, ClickEvent.PUT_ON_SALE_PRICE)
        role?.let {
            val intent = Intent(context, ConsignmentSaleActivity::class.java)
            intent.putExtra("key_role", it)
            intent.putExtra("key_support_auto_put_on_sale", true)
            startActivity(intent)
        }
        // Runs even when role is null, so the page closes without opening anything.
        activity?.finish()
    }

    private fun onNoPutOnSaleClicked() {
        EventTracker.getInstance().trackEvent(mTvNoPutOnSalePrice, ClickEvent.NO_PUT_ON_SALE)
        role?.let {
            // Passes the role's own agent_id alongside the role itself, with a false last
            // argument.
            RegisterRoleSuccessActivity.show(context, it.agent_id, it, false)
        }
        activity?.finish()
    }
    companion object
}
