/*
 * Shows the confirmation page after automatic put-on-sale setup finishes. onCreate reads the
 * finish time and a tip flag from the fragment arguments, and onViewCreated combines them with the
 * product config tips to fill the heading and an HTML notice. onActivityCreated requests an agent
 * ad through SuccessAdHelper, and onDestroy releases it. The OK button opens MyRegisterActivity,
 * finishes the host activity and then tracks the click.
 */
package com.netease.cbg.fragment

import tracking.ClickEvent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.activities.MyRegisterActivity
import com.netease.cbg.common.EventTracker
import com.netease.cbg.fragments.CbgBaseFragment
import com.netease.cbg.helper.SuccessAdHelper
import java.util.HashMap

/**
 * 自动上架流程：设置成功页面
 */
class AutoPutOnSaleSuccessFragment : CbgBaseFragment() {

    private var registerFinishTime: String? = null
    private var needShowAutoRegisterFinishTip: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_auto_put_on_sale_page, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerFinishTime = arguments?.getString("key_register_finish_time")
        // Bundle.getBoolean already yields false for a missing key, so the elvis fallback only
        // matters when arguments itself is null.
        needShowAutoRegisterFinishTip =
            arguments?.getBoolean("key_need_show_auto_register_finish_tip")
                ?: false

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            MyRegisterActivity.start(
                this.context, null, null,
                1
            )
            this.activity?.finish()
            EventTracker.getInstance()
                .trackEvent(it, ClickEvent.REGISTER_SUCCESS_OK)
        }
        // The fixed fallback heading wins when the configured tip is empty or when the flag is
        // set; for example, a configured tip "X" with the flag true still shows the fallback.
        view.findViewById<TextView>(R.id.tv_top_tip).text = if (TextUtils.isEmpty(
                productFactory.config().autoRegisterSuccessTip.text
            ) || needShowAutoRegisterFinishTip
        ) "设置完成" else productFactory.config().autoRegisterSuccessTip.text
        // registerFinishTime fills the single %s slot, and a null time prints as the text "null".
        // The configured finish tip is appended after "届时" only when it is non-empty.
        view.findViewById<TextView>(R.id.tv_put_on_sale_tip).text = Html.fromHtml(
            String.format(
                "您的角色将于<font color='#E74E4B'>%s</font>后<font color='#E74E4B'>自动上架出售</font>。" + if (TextUtils.isEmpty(
                        productFactory.config().autoRegisterFinishTip.text
                    )
                ) "" else "届时${productFactory.config().autoRegisterFinishTip.text}",
                registerFinishTime
            )
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        showAgentAdIfNeeded()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with getAd in showAgentAdIfNeeded, and called even when no agent id was present
        // and no ad was requested.
        SuccessAdHelper.releaseAd()
    }

    // Only shown when the page was opened for a specific agent
    private fun showAgentAdIfNeeded() {
        val agentId = arguments?.getString("key_agent_id")
        if (agentId.isNullOrEmpty()) {
            return
        }
        // The agent id goes under the agent_id key, with the REGISTER scene type.
        val params = HashMap<String, String>()
        params["agent_id"] = agentId
        SuccessAdHelper.getAd(activity, SuccessAdHelper.SCENETYPE.REGISTER, params)
    }

    override fun getPageTitle2() = "自动上架设置完成页"

    companion object
}
