/*
 * Shows a bottom sheet offering one equipment tag coupon and claims it on request. showDialog puts
 * the coupon JSON and the Equip into arguments and keeps the caller's listener in a field.
 * onCreate parses those arguments, and onViewCreated builds the coupon card from them. Tapping
 * receive logs a click and calls fetchTagCoupon; its TagCouponCallback reports to a
 * FragmentListener, which forwards the result to the caller's listener and dismisses the sheet.
 */
package com.netease.xyqcbg.fragments.coupon

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.netease.cbg.base.BaseBottomSheetDialogFragment
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.databinding.FragmentCouponEquipTagBinding
import com.netease.cbg.databinding.ItemCouponEquipTagBinding
import com.netease.cbg.models.Equip
import com.netease.cbgbase.utils.DialogHelper
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.utils.ToastUtils
import com.netease.xyqcbg.model.Coupon
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.BaseHttpCallback
import org.json.JSONObject
import tracking.ClickEvent
import java.util.HashMap

class EquipTagCouponFragment : BaseBottomSheetDialogFragment() {

    private lateinit var binding: FragmentCouponEquipTagBinding
    private var equip: Equip? = null
    private var tagCouponJson: JSONObject? = null

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup): View {
        binding = FragmentCouponEquipTagBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        kotlin.runCatching {
            // runCatching swallows a missing argument or unparsable JSON. tagCouponJson then stays
            // null and no card is built. If the parse fails, equip stays null too, because its
            // line never runs.
            tagCouponJson = JSONObject(requireArguments().getString("KEY_EQUIP_TAG_COUPON")!!)
            equip = requireArguments().getParcelable("KEY_EQUIP")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The card and the close button's handler are wired only when the coupon JSON parsed.
        // optString does not throw when a key is absent.
        tagCouponJson?.let { couponInfo ->
            val couponView = ItemCouponEquipTagBinding.inflate(layoutInflater, binding.couponContainer, false)
            couponView.tvPrice.text = couponInfo.optString("price")
            couponView.tvSubtitle.text = couponInfo.optString("subtitle")
            couponView.tvTitle.text = couponInfo.optString("title")
            couponView.tvValidTime.text = couponInfo.optString("valid_time_desc")
            couponView.tvCouponType.text = couponInfo.optString("coupon_type")
            couponView.btnReceive.setOnClickListener { view ->
                val couponTitle = couponInfo.optString("tag_coupon_title")
                val couponValue = couponInfo.optString("title")
                // The tag joins two JSON fields with a hyphen: a tag_coupon_title of Weapon and a
                // title of 10 off log as Weapon-10 off. The close button logs the same tag under a
                // different event.
                EventTracker.getInstance().trackEventWithTag(
                    view, ClickEvent.EQUIP_TAG_COUPON_RECEIVE, "$couponTitle-$couponValue"
                )
                // Without an Equip no request is sent and the sheet stays open. The
                // FragmentListener wrapper is what dismisses the sheet once a coupon arrives or a
                // reason error is confirmed.
                equip?.let {
                    TagCouponLauncher.fetchTagCoupon(requireContext(), it, FragmentListener(this))
                }
            }
            binding.couponContainer.addView(couponView.root)

            binding.btnClose.setOnClickListener { view ->
                val couponTitle = couponInfo.optString("tag_coupon_title")
                val couponValue = couponInfo.optString("title")
                EventTracker.getInstance().trackEventWithTag(
                    view, ClickEvent.EQUIP_TAG_COUPON_CLOSE, "$couponTitle-$couponValue"
                )
                // listener is set only through showDialog. When it is null, this tap still logs
                // and dismisses.
                listener?.onClose()
                dismiss()
            }
        }
    }

    override fun shouldHideDragFlag(): Boolean {
        return true
    }

    interface TagCouponListener {
        fun onCouponReceived(coupon: Coupon)
        fun onClose() {}
        fun onError()
    }

    private var listener: TagCouponListener? = null

    /**
     * Passes each request result to the caller's listener first, then dismisses the sheet. onClose
     * keeps its empty default, since only the close button reports closing.
     */
    class FragmentListener(private val fragment: EquipTagCouponFragment) : TagCouponListener {

        override fun onCouponReceived(coupon: Coupon) {
            fragment.listener?.onCouponReceived(coupon)
            fragment.dismiss()
        }

        override fun onError() {
            fragment.listener?.onError()
            fragment.dismiss()
        }
    }

    companion object TagCouponLauncher {
        /**
         * Sends the Equip's game_ordersn and its serverid as a decimal string.
         */
        fun fetchTagCoupon(context: Context, equip: Equip, listener: TagCouponListener) {
            val params = HashMap<String, String>().apply {
                put("game_ordersn", equip.game_ordersn)
                put("equip_server_id", equip.serverid.toString())
            }
            ProductFactory.getDefaultFactory().networkClient.request(
                "app-api/user_info.py?act=get_equip_tag_coupon",
                params, TagCouponCallback(context, listener)
            )
        }

        fun showDialog(
            manager: FragmentManager, equip: Equip,
            tagCouponJson: JSONObject, listener: TagCouponListener
        ) {
            val dialog = EquipTagCouponFragment().apply {
                arguments = Bundle().apply {
                    putString("KEY_EQUIP_TAG_COUPON", tagCouponJson.toString())
                    putParcelable("KEY_EQUIP", equip)
                }
                this.listener = listener
            }
            dialog.show(manager, null)
        }

        class TagCouponCallback(
            private val context: Context,
            private val listener: TagCouponListener
        ) : BaseHttpCallback(context, true) {
            /**
             * If the response JSON has a reason key, a confirm dialog shows its msg, and only
             * confirming it reports onError, which through FragmentListener also dismisses the
             * sheet. Every other error gets BaseHttpCallback's default handling, and the listener
             * hears nothing.
             */
            override fun onError(errorInfo: ApiResponse) {
                val json = errorInfo.json
                if (json != null && json.has("reason")) {
                    DialogHelper.showConfirmDialog(
                        context,
                        json.optString("msg"),
                        ""
                    ) { _, _ -> listener.onError() }
                } else {
                    super.onError(errorInfo)
                }
            }

            /**
             * A present coupon_info goes through its string form into a Coupon. Without
             * coupon_info, a toast shows, no listener method is called and the sheet stays open.
             */
            override fun onSuccess(result: JSONObject) {
                result.optJSONObject("coupon_info")?.let {
                    val couponBean = JsonBundleUtils.fromJson(it.toString(), Coupon::class.java)
                    listener.onCouponReceived(couponBean!!)
                } ?: run {
                    ToastUtils.showToastText(context.applicationContext, "")
                }
            }
        }
    }
}
